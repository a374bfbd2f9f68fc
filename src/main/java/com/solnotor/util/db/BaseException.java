package com.solnotor.util.db;

/**
 * Checked exception for any failure to configure a connector or to open a
 * database connection; the underlying error is kept as the cause.
 */
public class BaseException extends Exception {

	/**
	 * Constructor.
	 */
	public BaseException() {
		super();
	}

	/**
	 * Constructor.
	 */
	public BaseException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 */
	public BaseException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor.
	 */
	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
