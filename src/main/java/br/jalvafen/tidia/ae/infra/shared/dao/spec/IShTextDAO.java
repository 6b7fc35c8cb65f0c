package br.jalvafen.tidia.ae.infra.shared.dao.spec;

/**
	* DAO interface for the ShText object.
	*
*/
public interface IShTextDAO extends IGenericDAO {
}
