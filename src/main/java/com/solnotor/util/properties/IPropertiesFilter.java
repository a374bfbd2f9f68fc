package com.solnotor.util.properties;

import java.util.Properties;

/**
 * Interface that allows one properties instance to be transformed into another
 * one by applying filter logic.
 */
public interface IPropertiesFilter {
	/**
	 * Filters the given set of properties and yields a new set of the
	 * appropriate properties, with keys/values removed or modified.
	 * 
	 * @param superSet The original properties.
	 * @return The filtered properties.
	 */
	Properties filterProperties(Properties superSet);
}
