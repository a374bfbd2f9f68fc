/*
 * Default ServiceResponse. It records which service, method and step produced a result, along with
 * a success flag (false until set), a return value, an optional identifier, a stored exception and
 * an ordered list of messages. Messages that implement INestedServiceResponse link to the response
 * of a nested call, so the messages form a tree. getErrorsRecursive, hasErrorsRecursive and
 * printErrorsRecursive walk that tree depth-first, visiting each parent message before the nested
 * call's own messages. rethrow prints the tree to standard error and then throws the response as a
 * ServiceResponseException.
 */
package com.solnotor.util.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasicServiceResponse implements ServiceResponse, Serializable,
IRecursiveErrors {

    private static final long serialVersionUID = -7344626368237105364L;

    String service;
    String method;
    String step;
    boolean success = false;
    Object object;
    /**
     * Kept in insertion order. getMessages hands out this live list, so a caller that adds to it
     * changes the response. Every entry must be non-null, because each filter below calls isError
     * on every entry.
     */
    List<IServiceResponseMessage> messages = new ArrayList<IServiceResponseMessage>(0);
    Exception exception;
    IServiceIdentifier identifier;

    public BasicServiceResponse(String service, String method){
        this.service = service;
        this.method = method;
    }

    public BasicServiceResponse(String service, String method, IServiceIdentifier identifier){
        this.service = service;
        this.method = method;
        this.identifier = identifier;
    }

    public String getService() {
        return service;
    }

    public String getMethod() {
        return method;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String s) {
        this.step = s;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean flag){
        this.success = flag;
    }

    public Object getReturnValue() {
        return this.object;
    }

    public void setReturnValue(Object obj) {
        this.object = obj;
    }

    /**
     * Copies only this response's entries whose isError is true into a new list. Nested responses
     * are not searched here.
     */
    public List<IServiceResponseMessage> getErrors(){
        List<IServiceResponseMessage> result = new ArrayList<IServiceResponseMessage>();
        for(IServiceResponseMessage msg : getMessages()){
            if(msg.isError()){
                result.add(msg);
            }
        }
        return result;
    }

    // Include errors from nested calls if present.
    public List<IServiceResponseMessage> getErrorsRecursive(List<IServiceResponseMessage> result){
        // A null argument starts a fresh list. Each nested call appends to this same list, so a
        // caller can collect several trees into one list.
        if(result == null) result = new ArrayList<IServiceResponseMessage>();
        for(IServiceResponseMessage msg : getMessages()){
            if(msg.isError()){
                result.add(msg);
            }
            if(msg instanceof INestedServiceResponse){
                ServiceResponse nestedResult = ((INestedServiceResponse)msg).getNestedResult();
                // Only nested results that implement IRecursiveErrors are descended into. Other
                // results, including a null one, add nothing.
                if(nestedResult instanceof IRecursiveErrors){
                    ((IRecursiveErrors)nestedResult).getErrorsRecursive(result);
                }
            }
        }
        return result;
    }

    public List<IServiceResponseMessage> getMessages(){
        return this.messages;
    }

    public void addMessage(IServiceResponseMessage msg){
        this.messages.add(msg);
    }

    public void addMessages(List<IServiceResponseMessage> msg){
        // Appends in the given order. A null list makes ArrayList.addAll throw
        // NullPointerException.
        this.messages.addAll(msg);
    }

    public Exception getException(){
        return this.exception;
    }

    /**
     * An exception is kept as is only when it is a ServiceResponseException or a class whose name
     * starts with "java." (javax. classes do not match). Any other exception is replaced by a
     * RuntimeException that has the same stack trace and the message "class: message". For
     * example, a.b.BadInput with "no rate" becomes "a.b.BadInput: no rate". The replacement has no
     * cause, so chained causes are dropped. Passing null clears the field.
     */
    public void setException(Exception ex){
        if(ex != null) {
            String eclass = ex.getClass().getName();
            if(ex instanceof ServiceResponseException || eclass.startsWith("java.")) {
                this.exception = ex;
            } else {
                RuntimeException rex = new RuntimeException(eclass + ": " + ex.getMessage());
                rex.setStackTrace(ex.getStackTrace());
                this.exception = rex;
            }
        } else {
            this.exception = null;
        }
    }

    /**
     * Prints msg, then the error tree from depth 0, then throws with this response attached and
     * its stored exception as the cause.
     */
    public void rethrow(String msg) throws ServiceResponseException {
        System.err.println(msg);
        printErrorsRecursive(0);
        throw new ServiceResponseException(msg, this);
    }

    /**
     * Builds the label used in printed headers. Service Pricer, method run and step load give
     * "Pricer.run(load)"; with no step the label is "Pricer.run".
     */
    String getDescription(){
        String me = getService() + "." + getMethod();
        if(getStep() != null){
            me += "(" + getStep() + ")";
        }
        return me;
    }

    /**
     * Prints only this response's own errors, one per line indented by two spaces, and prints
     * nothing when there are none.
     */
    void printErrors(){
        List<IServiceResponseMessage> errors = getErrors();
        if(errors.size() > 0){
            System.err.println(getDescription() + " errors:");
            for(IServiceResponseMessage e : errors){
                System.err.println("  " + e);
            }
        }
    }

    void printErrorsRecursive(int offset){
        // Skips any branch whose subtree holds no error, so nested calls without errors print no
        // header.
        if(hasErrorsRecursive()){
            // offset is the nesting depth. At offset 1 the header gets one ". " prefix and each
            // error line gets two.
            for(int i = 0; i < offset; i++){
                System.err.print(". ");
            }
            System.err.println(getDescription() + " errors:");
            for(IServiceResponseMessage msg : getMessages()){
                if (msg.isError()) {
                    for(int i = 0; i <= offset; i++){
                        System.err.print(". ");
                    }
                    System.err.println(msg);
                }
                if(msg instanceof INestedServiceResponse){
                    ServiceResponse nestedResult = ((INestedServiceResponse)msg).getNestedResult();
                    // Unlike getErrorsRecursive, this walk and hasErrorsRecursive descend only
                    // into nested results that are BasicServiceResponse instances.
                    if(nestedResult instanceof BasicServiceResponse){
                        BasicServiceResponse result = (BasicServiceResponse)nestedResult;
                        if(nestedResult != null) result.printErrorsRecursive(offset + 1);
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first error found depth-first and stops scanning there. Returns false
     * for an empty message list.
     */
    boolean hasErrorsRecursive(){
        for(IServiceResponseMessage msg : getMessages()){
            if (msg.isError()) {
                return true;
            }
            if(msg instanceof INestedServiceResponse){
                ServiceResponse nestedResult = ((INestedServiceResponse)msg).getNestedResult();
                if(nestedResult != null && nestedResult instanceof BasicServiceResponse){
                    if(((BasicServiceResponse)nestedResult).hasErrorsRecursive()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public IServiceIdentifier getIdentifier(){
        return identifier;
    }

    public void setIdentifier(IServiceIdentifier identifier){
        this.identifier = identifier;
    }

    /**
     * Complement of getErrors: the entries whose isError is false, such as INFO or CORRECTED
     * ServiceResponseMessage entries.
     */
    public List<IServiceResponseMessage> getNonErrorMessages(){
        List<IServiceResponseMessage> result = new ArrayList<IServiceResponseMessage>();
        for(IServiceResponseMessage msg : getMessages()){
            if(!msg.isError()) result.add(msg);
        }
        return result;
    }
}
