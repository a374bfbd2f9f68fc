package com.solnotor.util.properties;

import java.util.Map;
import java.util.Properties;

/**
 * Allows one properties instance to be transformed into another based on the
 * prefixes of the keys in the first properties instance.
 */
public class PrefixPropertiesFilter implements IPropertiesFilter {
	/** The prefix to be filtered. */
	private String prefix;
	/** Flags whether or not to strip off the prefix in the key. */
	private boolean stripPrefix = true;
	
	/**
	 * Filters the given set of properties and yields a new set of the
	 * appropriate properties, with keys/values removed or modified.
	 * 
	 * @param superSet The original properties.
	 * @return The filtered properties.
	 */
	public Properties filterProperties(Properties superSet) {
		if (superSet == null) {
			return null;
		} else {
			Properties props = new Properties();
			
			// entrySet holds only the entries stored directly in superSet; defaults behind it are
			// not seen.
			for (Map.Entry entry : superSet.entrySet()) {
				// Keys are assumed to be Strings; any other key type throws ClassCastException.
				String key = (String) entry.getKey();
				
				// The prefix must be set before filtering, since a null prefix fails here. An
				// empty prefix passes every key unchanged.
				if (key.startsWith(prefix)) {
					if (isStripPrefix()) {
						// Prefix "db." turns key "db.url" into "url", and a key equal to the
						// prefix into "".
						key = key.substring(prefix.length());
					}
					props.put(key, entry.getValue());
				}
			}
			return props;
		}
	}
	/**
	 * Returns the prefix used as a filter criteria.
	 * 
	 * @return The prefix used as a filter criteria.
	 */
	public String getPrefix() {
		return prefix;
	}
	/**
	 * Sets the prefix used as a filter criteria.
	 * 
	 * @param prefix The new prefix used as a filter criteria.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	/**
	 * Returns true if the prefix on the key is being stripped off, false
	 * otherwise.
	 * 
	 * @return True if the prefix on the key is being stripped off, false
	 * otherwise.
	 */
	public boolean isStripPrefix() {
		return stripPrefix;
	}
	/**
	 * Sets the flag indicating whether or not to strip off the prefix in
	 * the key.
	 * 
	 * @param stripPrefix The new flag controlling whether or not the prefix
	 * is stripped off from keys.
	 */
	public void setStripPrefix(boolean stripPrefix) {
		this.stripPrefix = stripPrefix;
	}
}
