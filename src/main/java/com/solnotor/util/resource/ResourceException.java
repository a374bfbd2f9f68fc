/*
 * Checked exception FileResourceUtil throws when a directory name cannot be resolved or is not a
 * directory.
 */
package com.solnotor.util.resource;

public class ResourceException extends Exception {

	public ResourceException() {
		super();
	}

	public ResourceException(String err) {
		super(err);
	}
	
	public ResourceException(Throwable cause) {
        super(cause);
    }

    public ResourceException(String err,Throwable cause) {
        super(err,cause);
    }

}
