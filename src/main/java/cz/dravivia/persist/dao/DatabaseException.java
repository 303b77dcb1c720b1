/*
 * Checked exception that carries the underlying failure, which getException returns.
 */
package cz.dravivia.persist.dao;

public class DatabaseException extends Exception {

	private Exception exception;

	public DatabaseException(Exception exception) {
		this.exception = exception;
	}
	
	public Exception getException() {
		return exception;
	}

}
