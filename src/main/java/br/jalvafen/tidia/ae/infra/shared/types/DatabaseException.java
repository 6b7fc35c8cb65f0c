package br.jalvafen.tidia.ae.infra.shared.types;

/**
	* Exception thrown by the database access layer.
	*
*/
public class DatabaseException extends Exception {
  /**
   * Only wraps a cause; the message is taken from the cause's toString.
   */
  public DatabaseException(Throwable cause) {  
    super(cause);
  }
}
