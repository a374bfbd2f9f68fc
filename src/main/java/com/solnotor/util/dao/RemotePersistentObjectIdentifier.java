package com.solnotor.util.dao;

/**
 * Adds no fields or methods beyond the marker interface.
 */
public class RemotePersistentObjectIdentifier implements PersistentObjectIdentifier {
    
    /** Creates a new instance of RemotePersistentObjectIdentifier */
    public RemotePersistentObjectIdentifier() {
    }
    
}
