/*
 * Unchecked exception that carries the failed ServiceResponse and uses that response's stored
 * exception as its cause. A null response fails during construction.
 */
package com.solnotor.util.service;

public class ServiceResponseException extends RuntimeException
{

    ServiceResponse        result;
    static final long serialVersionUID = 1L;

    public ServiceResponseException(String message, ServiceResponse result)
    {
        super(message, result.getException());
        this.result = result;
    }

    public ServiceResponse getResult()
    {
        return result;
    }

}
