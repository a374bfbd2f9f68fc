/*
 * Mutable, serializable message that holds a plain message string, an error flag and optional
 * arguments, without any code table or formatting.
 */
package com.solnotor.util.service;

import java.io.Serializable;

public class ResponseMessageBean implements IServiceResponseMessage, Serializable {
	private static final long serialVersionUID = -7572822795290914965L;
	
	private Object[] arguments;
	private boolean error;
	private String message;
	
    /**
     * Leaves error false and message and arguments null, so callers fill the object through the
     * setters.
     */
    public ResponseMessageBean() {
    }
    
    public ResponseMessageBean(String message, boolean error) {
        this.error = error;
        this.message = message;
    }
    
	public Object[] getArguments() {
		return arguments;
	}

	public String getMessage() {
		return message;
	}

	public boolean isError() {
		return error;
	}

	public void setArguments(Object[] arguments) {
		this.arguments = arguments;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
