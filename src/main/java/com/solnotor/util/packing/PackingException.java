/*
 * Checked exception for packing list failures; its four constructors pass any message and cause
 * straight to Exception.
 */
package com.solnotor.util.packing;

public class PackingException extends Exception {
	public PackingException() {
	}
	
	public PackingException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public PackingException(String message) {
		super(message);
	}
	
	public PackingException(Throwable cause) {
		super(cause);
	}
}
