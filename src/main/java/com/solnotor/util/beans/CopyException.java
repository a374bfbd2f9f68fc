package com.solnotor.util.beans;

/**
 * Checked exception for a bean property that cannot be copied; the
 * underlying error is kept as the cause.
 */
public class CopyException extends Exception {

	/**
	 * Constructor.
	 */
	public CopyException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor.
	 */
	public CopyException(String message, Throwable cause) {
		super(message, cause);
	}
}
