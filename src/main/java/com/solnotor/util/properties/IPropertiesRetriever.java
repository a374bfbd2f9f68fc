package com.solnotor.util.properties;

import com.solnotor.util.db.MissingPropertyException;

import java.io.IOException;
import java.util.Properties;

/**
 * Describes how properties are obtained.
 */
public interface IPropertiesRetriever {
	/**
	 * Returns the properties to be used.
	 * 
	 * @return The properties.
	 * @throws IOException Thrown if there are any problems reading in the
	 * properties from some input source.
	 * @throws MissingPropertyException Thrown if a required property is missing.
	 */
	Properties getProperties() throws IOException, MissingPropertyException;
}
