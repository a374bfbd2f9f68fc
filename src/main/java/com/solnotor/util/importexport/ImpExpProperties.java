/*
 * Loads the configuration properties, keeps those under the "importexport." prefix with the prefix
 * removed, and serves them through getProperty. When no source.url or dest.url results, the
 * constructor reads an alternate prefix named by source.connection.properties or
 * dest.connection.properties and copies that prefix's properties in under "source." or "dest.". It
 * then logs each kept key and value in key order, leaving out passwords and connection properties
 * not directly under source or dest. The public key names are relative to the removed prefix and
 * are meant for getProperty.
 */
package com.solnotor.util.importexport;

import com.solnotor.util.db.MissingPropertyException;
import com.solnotor.util.properties.ConfigPropertiesRetriever;
import com.solnotor.util.properties.IPropertiesRetriever;
import com.solnotor.util.properties.PrefixPropertiesFilter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ImpExpProperties {

	/**
	 * Set once in the constructor and only read afterwards by both getProperty overloads.
	 */
	private Properties properties;
	
    private static final Logger logger = Logger.getLogger(ImpExpProperties.class);
    
    private static final String IMPORT_EXPORT = "importexport";
    private static final String PREFIX = IMPORT_EXPORT;
    private static final String DOT = ".";
    private static final String SOURCE = "source";
    private static final String DEST = "dest";
    private static final String CONNECTION_PROPERTIES = "connection.properties";
    private static final String SCHEMA = "schema";
    private static final String URL = "url";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String DRIVERCLASS = "driverclass";
    private static final String MAXROWS = "maxrows";
    private static final String DELIMITEDTEXT = "delimitedtext";
    /**
     * Last key segments counted as connection properties; the constructor's log filter uses this
     * list to skip keys such as "mydb.url".
     */
    private static final List<String> CONPROPS =
    	Arrays.asList(SCHEMA,URL,USERNAME,PASSWORD,DRIVERCLASS,MAXROWS,DELIMITEDTEXT);
    private static final String UTC_OFFSET = "timezone.utc.offset";
    
    /**
     * Instance fields rather than static, so they are read through an ImpExpProperties object;
     * SOURCE_URL is "source.url", matching "importexport.source.url" in the raw configuration.
     */
    public final String SOURCE_SCHEMA = SOURCE + DOT + SCHEMA;
    public final String SOURCE_URL = SOURCE + DOT + URL;
    public final String SOURCE_USERNAME = SOURCE + DOT + USERNAME;
    public final String SOURCE_PASSWORD = SOURCE + DOT + PASSWORD;
    public final String SOURCE_DRIVERCLASS = SOURCE + DOT + DRIVERCLASS;
    public final String SOURCE_UTC_OFFSET = SOURCE + DOT + UTC_OFFSET;
    
    public final String DEST_SCHEMA = DEST + DOT + SCHEMA;
    public final String DEST_URL = DEST + DOT + URL;
    public final String DEST_USERNAME = DEST + DOT + USERNAME;
    public final String DEST_PASSWORD = DEST + DOT + PASSWORD;
    public final String DEST_DRIVERCLASS = DEST + DOT + DRIVERCLASS;
	public final String DEST_DELIMITEDTEXT = DEST + DOT + DELIMITEDTEXT;
    public final String DEST_UTC_OFFSET = DEST + DOT + UTC_OFFSET;
    
    public final String MAX_SELECT_ROWS = SOURCE+DOT+MAXROWS;
	public final String MAX_WRITE_ROWS = DEST+DOT+MAXROWS;

	public final String COMMENT_CHARACTER = "#";
	public final String LARGE_TABLE_INDICATOR = "*";
	public final String TABLE_LIST_FILENAME = "table.list.filename";
	public final String IGNORE_NONEXISTENT_SOURCE_TABLES = "ignore.nonexistent.source.tables";
	
	public final String RESTART_DB2_IDS = "dest.restart.db2.id.sequences";
	
	public final String RESTART_DB2_IDS_SCRIPT = "dest.restart.db2.id.sequences.script";
	
    public ImpExpProperties() throws MissingPropertyException, IOException {
    	IPropertiesRetriever propertiesRetriever = new ConfigPropertiesRetriever();
    	Properties props = propertiesRetriever.getProperties();
    	PrefixPropertiesFilter propertiesFilter = new PrefixPropertiesFilter();
    	// The trailing dot makes only "importexport.*" keys match, and the prefix is stripped from
    	// them, so "importexport.source.url" is stored as "source.url".
    	propertiesFilter.setPrefix(PREFIX + DOT);
    	propertiesFilter.setStripPrefix(true);
    	properties = propertiesFilter.filterProperties(props);
    	// putAll overwrites same-named keys, so an alternate's "source.schema" replaces one
    	// already set directly under importexport.source.
    	if (null == properties.getProperty(SOURCE_URL)) 
    		properties.putAll(getAlternatePrefixedProperties(props,
    				SOURCE + DOT + CONNECTION_PROPERTIES,SOURCE));
    	if (null == properties.getProperty(DEST_URL))
       		properties.putAll(getAlternatePrefixedProperties(props,
       				DEST + DOT + CONNECTION_PROPERTIES,DEST));
    	String delims = "[.]+"; //Used for auditing only
    	// The TreeMap copy sorts the keys so the logged settings come out in a stable alphabetical
    	// order.
    	Map<Object,Object> propMap = new TreeMap<Object,Object>(properties);
    	for (Object okey : propMap.keySet()) {
    		String key = (String)okey;
    		//Keys truncated to strip 'importexport.'
        	String[] tokens = key.split(delims);  
        	// "[.]+" splits on runs of dots: "source.driverclass" gives lastToken "driverclass"
        	// and nextToLast "source"; lowercasing lets "Source.PASSWORD" match as well.
        	String lastToken = tokens.length > 0 ? tokens[tokens.length-1].toLowerCase() : "";
        	String nextToLast = tokens.length > 1 ? tokens[tokens.length-2].toLowerCase() : "";
        	//If the key is a connection property for neither source nor dest, don't print
        	//it unless it's something like source.driverclass. And never print passwords.
        	boolean ignorable  = (CONPROPS.contains(lastToken) 
        			&& !nextToLast.equals(SOURCE) && !nextToLast.equals(DEST)
        			|| lastToken.equals(PASSWORD)); 
        	// && binds before ||: "source.url" is logged, "mydb.url" is skipped as a connection
        	// property of another prefix, "dest.password" is always skipped, and
        	// "table.list.filename" is logged.
        	if (!ignorable) {
        		logger.info(key + "=" + propMap.get(key));
        		}
    	}
    }
    
    /**
     * Reads the raw key importexport.<propSpecifyingAlternate>; given
     * importexport.source.connection.properties=prod, each importexport.prod.* entry is re-keyed,
     * so importexport.prod.url becomes source.url. A null changeToPrefix keeps the stripped key,
     * and an empty Properties is returned when no alternate is named.
     */
    private Properties getAlternatePrefixedProperties(Properties props, 
    		String propSpecifyingAlternate,String changeToPrefix) {
    	Properties result = new Properties();
    	String alternatePrefix = props.getProperty(PREFIX + DOT + propSpecifyingAlternate); 
    	if (null != alternatePrefix) {
        	PrefixPropertiesFilter propertiesFilter = new PrefixPropertiesFilter();
        	propertiesFilter.setPrefix(PREFIX + DOT + alternatePrefix + DOT);
        	propertiesFilter.setStripPrefix(true);
        	Properties filteredProperties = propertiesFilter.filterProperties(props);
        	for (Object okey : filteredProperties.keySet()) {
        		String key = (String)okey;
        		result.put((null != changeToPrefix?changeToPrefix+DOT:"") + key, 
        				filteredProperties.getProperty(key));
        	}
    	}	
    	// Warns only when an alternate was named yet matched nothing, because a typo in its name
    	// would otherwise leave the connection settings silently absent.
    	if (null != alternatePrefix && result.size() == 0) {
    		logger.warn(alternatePrefix + " specified as " + PREFIX + DOT +
    				propSpecifyingAlternate + ", but no " + PREFIX + DOT +
    				alternatePrefix + " properties were found");
    	}
    	return result;
    }

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	/**
	 * defaultResult is returned only when the key is absent from the filtered properties.
	 */
	public String getProperty(String key, String defaultResult) {
		return properties.getProperty(key, defaultResult);
	}
	
}
