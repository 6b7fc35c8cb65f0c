package br.jalvafen.tidia.ae.common.shared.types;

/**
 * BusinessException class
 */
public class BusinessException extends Exception
{
	/**
	 * Constructor
	 * @param e the wrapped cause
	 */
	public BusinessException(final Throwable e)
	{
		// The cause is kept, and the message becomes the cause's toString, or null when the cause
		// is null.
		super(e);
	}
}
