package br.jalvafen.tidia.ae.infra.shared.dao.spec;

/**
	* DAO interface for the ShFile object.
	*
*/
public interface IShFileDAO extends IGenericDAO {
}
