package com.solnotor.util.beans;

import java.util.Map;

/**
 * Defines the protocol a class must implement in order to perform bean property
 * copies. Implementations of this interface should also be described as synchronized
 * objects.
 * 
 */
public interface ICopyUtility {
    
    /**
     * Copies the source bean properties to the dest bean properties.
     * 
     * @param sources contains source beans keyed by name
     * @param targets contains the destination beans also keyed by 
     * unique names.
     */
    public void copy(Map sources, Map targets) throws CopyException;
    
    /**
     * Copies the source bean properties to the dest bean properties.
     * 
     * @param source The source bean
     * @param target The destination bean
     * @throws CopyException thrown if there is an error during the
     * copy operation
     */
    public void copy(Object source, Object target) throws CopyException;
}
