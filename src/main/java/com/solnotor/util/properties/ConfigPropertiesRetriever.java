package com.solnotor.util.properties;

import com.solnotor.util.db.MissingPropertyException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads in the configuration from a properties file.
 */
public class ConfigPropertiesRetriever implements Serializable, IPropertiesRetriever {
	/**
	 * Default name of the system property holding the configuration file name.
	 */
	public static final String DEFAULT_CONFIG_FILE_PROPERTY = "config_file";
	/** The serial version UID for this class. */
	private static final long serialVersionUID = 8501877297950870476L;
	/** The log4j Logger to be used. */
	private static final Logger log = Logger.getLogger(ConfigPropertiesRetriever.class);
	/**
	 * The name of the system property that contains the name of the
	 * properties file to be used.
	 */
	private String configFileProperty = DEFAULT_CONFIG_FILE_PROPERTY;
	
	/**
	 * Returns the configuration file property used to find the configuration
	 * file.
	 * 
	 * @return The configuration file property name.
	 */
	public String getConfigFileProperty() {
		return configFileProperty;
	}
	/**
	 * Reads the properties file named by the configured system property.
	 * 
	 * @return The named properties as read in via the configuration properties
	 * file.
	 * @throws MissingPropertyException Thrown if the system property containing
	 * the config filename is missing.
	 */
	public Properties getProperties() throws IOException, MissingPropertyException {
		Properties props = new Properties();
		// A JVM system property, not an environment variable. It is looked up on every call, so
		// later changes take effect.
		String configFile = System.getProperty(configFileProperty);

		if (configFile == null) {
			String message = "A system property named '" + configFileProperty + "' must be defined that contains the configuration "
					+ "information for this instance.";
			log.error(message + "  Throwing a RuntimeException.");
			throw new MissingPropertyException(message);
		} else {
			log.info("Using config file named '" + configFile + "'.");

			// A relative name resolves against the working directory. A missing file throws
			// FileNotFoundException, which is an IOException.
			InputStream in = new FileInputStream(configFile);
			
			try {
				// load(InputStream) reads the file as ISO 8859-1. The finally block closes the
				// stream even if loading fails.
				props.load(in);
			} finally {
				in.close();
			}
		}
		return props;
	}
	/**
	 * Sets the configuration file property used to find the configuration
	 * file.
	 * 
	 * @param configFileProperty The new configuration file property name.
	 */
	public void setConfigFileProperty(String configFileProperty) {
		this.configFileProperty = configFileProperty;
	}
}
