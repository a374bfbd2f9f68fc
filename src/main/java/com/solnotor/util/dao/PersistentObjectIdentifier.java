package com.solnotor.util.dao;

/**
 * <p>Used as a marker interface to allow
 * implementations to be opaque or independent
 * of other classes.</p>
 */
public interface PersistentObjectIdentifier {
    
}
