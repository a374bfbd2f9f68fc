package com.solnotor.util.service;

import java.io.Serializable;

/**
 * ThreadObject is mechanism for storing thread specific data 
 * that will be needed and referenced by the calling thread, but not necessarily
 * its child threads.
 */
public class ThreadObject  implements Serializable {
    private static final long serialVersionUID = 3052802575885969801L;
    /**
     * Each thread sees only the value it set itself. A plain ThreadLocal does not pass the value
     * on to child threads.
     */
    private static ThreadLocal<IServiceIdentifier> serviceIdentifier = new ThreadLocal<IServiceIdentifier>(); 
    
	/**
	 * Throws RuntimeException if this thread never set an identifier or set null.
	 */
	public static IServiceIdentifier getServiceIdentifier() {
		IServiceIdentifier sid = serviceIdentifier.get();
		if (sid == null) {
			throw new RuntimeException("Attempt to access IServiceIdentifier without first setting it");
		}
		return sid;
	}
	
	/**
	 * Setting null makes later getServiceIdentifier calls on this thread throw.
	 */
	public static synchronized void setServiceIdentifier(IServiceIdentifier sid) {
	    serviceIdentifier.set(sid);
	}
}
