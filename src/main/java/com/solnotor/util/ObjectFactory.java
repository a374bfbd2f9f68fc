package com.solnotor.util;

/**
 * Interface for object factories.
 * 
 */
public interface ObjectFactory {
	/**
	 * Retrieves an object from the factory based on key.
	 * 
	 * @param key The key of the object
	 * @return the return object
	 */
	public Object getObject(String key);
}
