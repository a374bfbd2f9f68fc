/*
 * Declares a factory contract that supplies a BeanAdapter for a given bean.
 */
package com.solnotor.util.adapter;

public interface BeanAdapterFactory {
    
    public BeanAdapter getAdapter(Object bean);
    
}
