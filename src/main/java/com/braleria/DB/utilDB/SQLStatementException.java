package com.braleria.DB.utilDB;

/** An SQL statement of a design that the database refused; the message is shown to the user. */
public class SQLStatementException extends Exception {

	public SQLStatementException(String message) {
		super(message);
	}

	public SQLStatementException(String message, Throwable cause) {
		super(message, cause);
	}
}
