package com.solnotor.util.guid;

/**
 * Interface defining the contract for generating guids.
 */
public interface IGuidGenerator
{
    /**
     * Create a guid.
     */
    public String createGuid();    
}
