package com.solnotor.util.beans;

import com.solnotor.util.ValidationUtil;
import com.solnotor.util.resource.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Copies properties from one or many beans to property type and name on one or many target beans. 
 * The definitions of the source and target beans is defined in a properties file. The syntax of 
 * each property is:
 * 
 * [bean-name.property] = [bean-name.property],[bean-name.property]...
 * <p>
 * Note that the use of the source or destination property name cannot be used twice, otherwise, 
 * the last value of the mapped property would be used.
 * 
 */
public class MappedCopyUtility implements ICopyUtility {
    
    /**
     * The log for this class.
     */
    private static final Logger log = Logger.getLogger(MappedCopyUtility.class);
    
    /**
     * Contains the definition, or mapping of source to target beans.
     */
    private Map<String, Map> definitions;
    
    /**
     * The properties file containing the beans definitions.
     */
    private Resource properties;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.solnotor.util.beans.ICopyUtility#copy(java.util.Map, java.util.Map)
     */
    public void copy(Map sources, Map targets) throws CopyException {
        if (log.isDebugEnabled()) {
            log.debug("copy(Map, Map) - start, targets are:");
            for (Object key : targets.keySet()) {
                log.debug("     " + key + ": " + targets.get(key).getClass().getName());
            }
        }
        
        // Make sure nobody passed in a null value.
        ValidationUtil.checkNotNull(getClass(), "copy", "sources", sources);
        ValidationUtil.checkNotNull(getClass(), "copy", "targets", targets);
        // Definitions stay null until init() has run, so copying fails here before that.
        ValidationUtil.checkNotNull(getClass(), "copy", "definitions", definitions);
        
        // Iterate through sources.
        for (Object n : sources.keySet()) {
            // Source keys must be Strings; any other key type throws ClassCastException.
            final String beanName = (String) n;
            
            if (log.isDebugEnabled()) {
                log.debug("copy(Map, Map) - source Bean Name: " + beanName);
            }
            
            Map<String, Map> beanProperties = definitions.get(beanName);
            
            // Sources with no definition are skipped without error.
            if (beanProperties == null) {
                continue;
            }
            
            final Object source = sources.get(beanName);
            
            for (String sourceProperty : beanProperties.keySet()) {
                if (log.isDebugEnabled()) {
                    log.debug("copy(Map, Map) - sourceProperty: " + sourceProperty);
                }
                
                Map<String, String> targetDefs = beanProperties.get(sourceProperty);
                
                if (targetDefs == null) {
                    continue;
                }
                
                for (String targetName : targetDefs.keySet()) {
                    final String targetProperty = targetDefs.get(targetName);
                    
                    if (targetProperty == null) {
                        continue;
                    }
                    
                    if (log.isDebugEnabled()) {
                        log.debug("          targetProperty: " + targetProperty);
                    }
                    
                    // A target named in the definitions but absent from the map is skipped, so
                    // callers may pass only the targets they have.
                    final Object target = targets.get(targetName);
                    
                    if (target == null) {
                        if (log.isDebugEnabled()) {
                            log.debug("          target is null");
                        }
                        continue;
                    }
                    
                    if (log.isDebugEnabled()) {
                        // Reads the source property an extra time; a failure here is only logged,
                        // and the same read fails again below as a CopyException.
                        try {
                            log.debug("          copying " + PropertyUtils.getProperty(source, sourceProperty) + " to " + target.getClass().getName());
                        } catch (Exception e) {
                            log.debug(e);
                        }
                    }
                    
                    try {
                        // PropertyUtils does no type conversion, so both properties must have
                        // compatible types. The value is assigned as is, so source and target
                        // share mutable objects.
                        PropertyUtils.setProperty(target, targetProperty, PropertyUtils.getProperty(source, sourceProperty));
                    } catch (Exception e) {
                        throw new CopyException(e);
                    }
                }
            }
        }
        
        if (log.isDebugEnabled()) {
            log.debug("copy(Map, Map) - end");
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.solnotor.util.beans.ICopyUtility#copy(java.lang.Object, java.lang.Object)
     */
    public void copy(Object source, Object target) throws CopyException {
        // Make sure nobody passed in a null value.
        ValidationUtil.checkNotNull(getClass(), "copy", "source", source);
        ValidationUtil.checkNotNull(getClass(), "copy", "target", target);
        
        // Definitions are keyed by simple class name, so a definition for "Order" applies to a
        // class named Order in any package.
        Map<String, Map<String, String>> beanProps = definitions.get(source.getClass().getSimpleName());
        
        if (beanProps != null) {
            for (String propName : beanProps.keySet()) {
                Map<String, String> targets = beanProps.get(propName);
                
                if (targets == null) {
                    continue;
                }
                
                for (String targetName : targets.keySet()) {
                    // Only the entry naming the target's simple class name applies; other targets
                    // of the same source property are ignored.
                    if (target.getClass().getSimpleName().equals(targetName)) {
                        String targetProperty = targets.get(targetName);
                        if (targetProperty == null) {
                            continue;
                        }
                        
                        try {
                            PropertyUtils.setProperty(target, targetProperty, PropertyUtils.getProperty(source, propName));
                        } catch (Exception e) {
                            throw new CopyException("Exception encoutered while copying:", e);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Gets the bean map for the specified bean.
     * 
     * @param beanName The bean name to get the map for.
     * @return The Map for the specified bean.
     */
    private Map<String, Map> getBeanMap(String beanName) {
        // Creates and registers an empty property map on first use, so every key for one bean adds
        // to the same map.
        Map<String, Map> beanProps = definitions.get(beanName);
        
        if (beanProps == null) {
            beanProps = new HashMap<String, Map>();
            definitions.put(beanName, beanProps);
        }
        
        return beanProps;
    }
    
    /**
     * Accessor for the definitions.
     * 
     * @return Map containing beans relationships, source to target properties
     */
    protected Map<String, Map> getDefinitions() {
        return definitions;
    }
    
    public Resource getProperties() {
        return properties;
    }
    
    /**
     * Gets the Map of target properties correponding to 
     * a specified propertyName.
     * 
     * @param propertyName The propertyName key.
     * @param beanProps The Map to search from.
     * @return The Map that corresponds to the specified propertyName.
     */
    private Map<String, String> getTargets(String propertyName, Map<String, Map> beanProps) {
        // One target map per source property path, created and registered on first use.
        Map<String, String> targets = beanProps.get(propertyName);
        
        if (targets == null) {
            targets = new HashMap<String, String>();
            beanProps.put(propertyName, targets);
        }
        
        return targets;
    }
    
    /**
     * Loads the properties file and creates the property
     * map that defines how target beans are mapped to source beans.
     * 
     * @throws IOException thrown when the property file cannot be 
     * read to load the definitions
     */
    public void init() throws IOException {
        final Properties props = new Properties();
        // Must run before either copy method. Each call rebuilds the definitions from scratch.
        final InputStream in = getProperties().getInputStream();
        try {
            props.load(in);
        } finally {
            in.close();
        }
        
        // Create the definitions
        definitions = new HashMap<String, Map>();
        
        // Builds bean -> source property -> (target bean -> target property). Example:
        // "Order.customer.name = Invoice.buyer, Label.name" gives {"Order" -> {"customer.name" ->
        // {"Invoice" -> "buyer", "Label" -> "name"}}}. Only the first dot splits, so the property
        // part may be a nested path.
        for (Object src : props.keySet()) {
            final String source = (String) src;
            StringTokenizer tokenizer = new StringTokenizer(source, ".");
            
            // Keys without a dot name no property and are skipped.
            if (tokenizer.countTokens() < 2) {
                continue;
            }
            
            final String beanName = tokenizer.nextToken().trim();
            
            // Remove the bean name from the string, leaving the remaining property name.
            final String propertyName = source.substring(beanName.length() + 1);
            
            // Get or construct a new bean map.
            Map<String, Map> beanProps = getBeanMap(beanName);
            
            // Get or construct a new property target map.
            Map<String, String> targetMap = getTargets(propertyName, beanProps);
            
            final String targets = props.getProperty(source);
            StringTokenizer targsTokenizer = new StringTokenizer(targets, ",");
            
            while (targsTokenizer.hasMoreTokens()) {
                final String target = targsTokenizer.nextToken().trim();
                StringTokenizer targetTokenizer = new StringTokenizer(target, ".");
                
                // Target entries without a dot are skipped the same way.
                if (targetTokenizer.countTokens() < 2) {
                    continue;
                }
                
                String targetName = targetTokenizer.nextToken().trim();
                String targetPropertyName = target.substring(targetName.length() + 1);
                
                // One property per target bean: "A.p = B.x, B.y" keeps only B -> "y".
                targetMap.put(targetName, targetPropertyName);
            }
        }
    }
    
    public void setProperties(Resource properties) {
        this.properties = properties;
    }
}
