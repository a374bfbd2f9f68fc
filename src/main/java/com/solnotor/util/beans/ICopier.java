package com.solnotor.util.beans;

/**
 * Defines the protocol a class must implement in order to perform bean property
 * copies. Implementations of this interface should also be described as synchronized
 * objects.
 * 
 */
public interface ICopier {
    
    /**
     * Copies the source bean's properties to the destination bean, and performs
     * any filtering, transformations, etc, to the properties defined by the 
     * implementation.
     * 
     * @param dest The destination bean
     * @param source The source bean
     */
    public void copy(Object dest, Object source);
}
