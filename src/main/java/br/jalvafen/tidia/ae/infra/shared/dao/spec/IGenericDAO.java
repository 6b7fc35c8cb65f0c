/*
 * Declares the insert, select, update and delete operations that each DAO offers over ObjectVO
 * values keyed by a Long id. Every failure is reported as the checked DatabaseException.
 */
package br.jalvafen.tidia.ae.infra.shared.dao.spec;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;
import br.jalvafen.tidia.ae.infra.shared.types.DatabaseException;

import java.util.List;

/**
	* Generic DAO operations.
	*
*/
public interface IGenericDAO {
  public void insert(ObjectVO object) throws DatabaseException;

  public List selectAll() throws DatabaseException;
  
  public ObjectVO selectByPrimaryKey(Long id) throws DatabaseException;
  
  public void delete(Long id) throws DatabaseException;
  
  public void update(ObjectVO object) throws DatabaseException;
}
