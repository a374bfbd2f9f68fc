/*
 * Contract for what a service call returns. It covers the call's identity (service, method, step,
 * identifier), a success flag, a return value, messages split into errors and non-errors, and a
 * stored exception that rethrow surfaces as a ServiceResponseException.
 */
package com.solnotor.util.service;

import java.util.List;

public interface ServiceResponse
{
    String    getService();

    String    getMethod();

    String    getStep();

    boolean   isSuccess();

    Object    getReturnValue();

    List<IServiceResponseMessage> getMessages();

    List<IServiceResponseMessage> getErrors();

    List<IServiceResponseMessage> getNonErrorMessages();

    Exception getException();

    void      rethrow(String msg) throws ServiceResponseException;

    IServiceIdentifier getIdentifier();
    
    void      setStep(String step);

    void      setSuccess(boolean success);

    void      setReturnValue(Object value);

    void      addMessage(IServiceResponseMessage msg);

    void      addMessages(List<IServiceResponseMessage> msgs);

    void      setException(Exception ex);

}
