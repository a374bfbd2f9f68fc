package com.solnotor.util.beans;

import com.solnotor.util.ValidationUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * AbstractDeepBeanTraversal walks the properties of a "source" bean and
 * transfers them onto a "destination" bean.
 * <p>
 * Only properties that are readable on the source bean and writeable on the
 * destination bean are handled.
 * The basic business logic employed in this class is:
 * <p>
 * <ol>
 * <li>For each property in the source bean that is of a simple type such as
 * <code>java.lang.String</code>, the property value is copied and set onto 
 * the destination bean's equivalent property value using the 
 * <code>setXXX()</code> method.</li>
 * <li>If a source property is of type <code>java.lang.Collection</code>,
 * <code>java.lang.Map</code>, or <code>Array</code>,
 * then the collection entries are cloned by this method and the collection, map or 
 * Array instance is set on the destination bean using the <code>setXXX()</code>
 * method.</li>
 * <li>Any other property value is handed to <code>performAction()</code>.</li>
 * </ol>
 * 
 */
public abstract class AbstractDeepBeanTraversal {
    
    /**
     * Class logger.
     */
    static final Logger log = Logger.getLogger(AbstractDeepBeanTraversal.class);
    
    /**
     * The properties that will not be copied.
     */
    private List<String> excludedProperties;
    
	/**
	 * Any property considered hashable are those properties from
	 * any source bean class that will be hashed as their value. 
	 */
	private List<String> hashedProperties;
	
    /**
     * The list of properties that, during a deep copy, will only be
     * shallow copied.
     */
    private List<String> simpleProperties;
    
    /**
     * Maps each source bean that has previously been copied by this utility
     * to its destination bean.
     */
    private Map<Object, Object> copiedProperties = new IdentityHashMap<Object, Object>();
    	
	/**
	 * Clears the internal map list that keeps track of copied properties.
	 *
	 */
	protected void clearCopiedProperties() {
		// Call before each independent traversal; otherwise sources met in an earlier run resolve
		// to the destinations built then and end up shared between results. Lookups use identity,
		// so distinct but equal sources get copies of their own.
		copiedProperties = new IdentityHashMap<Object, Object>();
	}
    
	/**
	 * Copies the array of source Objects and performs a resolution
	 * for each source value.
	 * 
	 * @param sources The source Array.
	 * @return The copied Array.
	 * @throws Exception thrown if the copy is not able to be made.
	 */
	protected Object[] createArrayCopy(Object[] sources) throws Exception {
	
	 // The copy keeps the source's runtime component type, e.g. a String[3] yields a new
	 // String[3]. Only reference arrays are accepted; a primitive array such as int[] goes to
	 // createPrimitiveArrayCopy.
	 Object[] destArray = (Object[])Array.newInstance(sources.getClass().getComponentType(), sources.length);
	 
	 for (int i = 0; i < sources.length; i++) {
	    // Null elements stay null: they count as simple and resolve to themselves.
	    destArray[i] = resolveCloneOrOriginal(sources[i]);
	 }
	
	 return destArray;
	}

	/**
	 * Copies an array of primitives, such as a byte array, element by element.
	 *
	 * @param sources The source Array.
	 * @return The copied Array.
	 */
	private Object createPrimitiveArrayCopy(Object sources) {
		final int length = Array.getLength(sources);
		final Object destArray = Array.newInstance(sources.getClass().getComponentType(), length);
		System.arraycopy(sources, 0, destArray, 0, length);
		return destArray;
	}
    
    /**
     * Makes a copy of <code>source</code> collection. The actual copy
     * is created from each bean in <code>source</code>.
     * 
     * @param source The source collection
     * @return A collection of copied beans
     * @throws Exception
     */
    protected Collection createCollectionCopy(Collection source) throws Exception {
        /*
         * A new Collection instance of the same type as the source is created,
         * falling back to an ArrayList.
         */
    	Collection cloneCollection = null;
    	
        try {
            // Needs a no-arg constructor on the source's collection class. Only
            // InstantiationException falls back to ArrayList, so an uninstantiable Set comes back
            // as a List; IllegalAccessException propagates.
            cloneCollection = source.getClass().newInstance();
        } catch (InstantiationException e1) {
        	cloneCollection = new ArrayList();
        }
        
        for (Object original : source) {
        	try {
	            Object bean = resolveCloneOrOriginal(original);
	            cloneCollection.add(bean);
        	} catch (Exception e) {
        		log.error("Exception caught and thrown while copying a Collection of properties of type " + original.getClass() + ".", e);
        		throw e;
        	}
        }
        
        return cloneCollection;
    }
    
    /**
     * Creates a new Map from the source Map and returns it.
     * 
     * @param map The source Map to clone.
     * @return The copied Map object.
     * @throws Exception
     */
    protected Map createMapCopy(Map map) throws Exception {
    	// Unlike collections there is no fallback: the source map class must be instantiable
    	// through a no-arg constructor. Keys and values go through the same memo map, so an object
    	// reached both as a key and as a bean property gets one shared copy.
    	final Map cloneMap = map.getClass().newInstance();
        for (Object key : map.keySet()) {
        	// Does this key object exist in our copied property hash?
        	Object keyCopy = resolveCloneOrOriginal(key);
        	
            Object value = resolveCloneOrOriginal(map.get(key));
            
            cloneMap.put(keyCopy, value);
        }
        
        return cloneMap;
    }
    
    /**
     * Returns a boolean indicating whether a property is to be skipped
     * during the traversal.
     *
     * @param descriptor The current property being evaluated
     */
    private boolean excludeFromTraversal(PropertyDescriptor descriptor) {
        // Write-only properties cannot be read and are skipped; excluded names are matched against
        // the property name as the introspector reports it.
        if (descriptor.getReadMethod() == null) {
            return true;
        } else if (excludedProperties != null && excludedProperties.contains(descriptor.getName())) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Accesses the destination bean that has been copied from the specific 
     * <code>sourceBean</code>. If the <code>sourceBean</code>
     * was not copied by this class, then the return value is null.
     * 
     * @param sourceBean The source bean
     * @return The destination bean or null if the source was not copied
     */
    public Object getDestinationBean(Object sourceBean) {
    	// Returns null for sources never seen, and for null itself.
    	return copiedProperties.get(sourceBean);
    }
    
    /**
     * Gets the properties which won't be copied.
     * 
        * @return Properties never to copy
     */
    public List<String> getExcludedProperties() {
        return excludedProperties;
    }

	/**
	 * Gets the properties that will be hashed during a deep copy operation.
	 * 
	 * @return The list of property names that will be hashed.
	 */
	public List<String> getHashedProperties() {
		return hashedProperties;
	}

    /**
     * Gets the list of properties names that are simple and need not 
     * be deep copied (e.g., they are shallow copied).
     * 
     * @return List of shallow copy properties
     */
    public List<String> getSimpleProperties() {
        return simpleProperties;
    }
    
	/**
	 * Hashes a property. Only simple String properties 
	 * are supported.
	 * 
	 * @param value The value to hash.
	 * @return The hashed value.
	 */
	protected String hash(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof String) {
			// String.hashCode as decimal text, e.g. "abc" becomes "96354"; results may be negative
			// and cannot be turned back into the value. The destination property must accept a
			// String.
			return Integer.valueOf(value.hashCode()).toString();
		} else {
			throw new UnsupportedOperationException("hash() is currently supported only for String properties.");
		}
	}
	
	private boolean hashThisProperty(PropertyDescriptor descriptor) {
		// Checked before all other handling, so a hashed property is never copied or traversed,
		// whatever its type.
		return hashedProperties != null && hashedProperties.contains(descriptor.getName());
	}
	
    /**
     * Returns a boolean indicating whether a property is simple or not.
     * 
     * @param value The value of a bean propert
     * @return True if the parameter bean property value should only be shallow copied
     */
    protected boolean isSimpleProperty(Object value) {
        // The null test must stay ahead of value.getClass() below, or a null value would throw.
        // Only the listed types are simple; Short, Byte, BigInteger and the like fall through to
        // the deep-copy path.
        return (value instanceof String)
        	|| (value instanceof Character)
        	|| (value instanceof Double)
        	|| (value instanceof Float)
        	|| (value instanceof Integer)
        	|| (value instanceof Long)
        	|| (value == null)
        	|| (value instanceof Boolean)
        	|| (value instanceof Class)
        	|| (value.getClass().isEnum()) 
        	// Dates should not be deep copied
        	|| (value instanceof Date)
			// BigDecimels don't need to be deep-copied
			|| (value instanceof BigDecimal);
    }
    
    /**
     * Returns a boolean indicating whether a property is to be simply
     * copied or not. A property is simple when its value is simple, or
     * when it is identified in the simple properties field.
     * 
     * @param value The value of a bean property, for which to find a destination bean
     * @param descriptor The current property being evaluated
     */
    private boolean isSimpleProperty(Object value, PropertyDescriptor descriptor) {
    	// A listed name forces a shallow copy of whatever the value is, including collections,
    	// maps and arrays.
    	return isSimpleProperty(value)
    		|| (simpleProperties != null && simpleProperties.contains(descriptor.getName()));
    }
	
	/**
	 * The specialized method that will be executed when a deep copied property
	 * is being set onto a destination bean.
	 * 
	 * @param destinationBean The destination bean
	 * @param propertyName The name of the property
	 * @param value The value of the property
	 * @return The object deep copied and set onto the destination bean
	 */
	protected abstract Object performAction(Object destinationBean, String propertyName, Object value) throws Exception;
    
    /**
     * Performs the deep cloning of a source bean onto a destination bean. This 
     * operation is recursive.
     * 
     * @param destinationBean The destination bean to set property values on
     * @param sourceBean The source bean to derive property values from
     */
    public void performDeepTraversal(final Object destinationBean, final Object sourceBean) {
        
        log.debug("performDeepTraversal() - start");
        // Make sure nobody passed in a null value.
        ValidationUtil.checkNotNull(getClass(), "copy", "destinationBean", destinationBean);
        ValidationUtil.checkNotNull(getClass(), "copy", "sourceBean", sourceBean);
        
        if (log.isDebugEnabled()) {
            log.debug("performDeepTraversal() - detinationBean class: " + destinationBean.getClass().getName());
            log.debug("performDeepTraversal() - sourceBean class: " + sourceBean.getClass().getName());
        }
        
        // Properties come from the source; the destination is matched purely by property name, not
        // by type.
        final PropertyDescriptor descriptors[] = PropertyUtils.getPropertyDescriptors(sourceBean);
        
        // Iterate through the source bean properties.
        for (PropertyDescriptor descriptor : descriptors) {
            
            String propertyName = descriptor.getName();
            
            if (!excludeFromTraversal(descriptor)) {
                // Any failure, checked or not, is wrapped in a RuntimeException and ends the whole
                // traversal; properties already set on the destination stay set.
                try {
                	boolean isWriteable = false;
                	
            		// Only want to attempt to write to destination properties if they are writeable.
            		final PropertyDescriptor descrip = PropertyUtils.getPropertyDescriptor(destinationBean, propertyName);
            		
            		if (descrip != null) {
            			// A destination without the property, or with a read-only one such as the
            			// "class" property every bean has, is skipped without calling the source
            			// getter.
            			isWriteable = descrip.getWriteMethod() != null;
            		}
            		
                    if (isWriteable) {
                    	// Get the value of the current property.
                    	final Object value = PropertyUtils.getProperty(sourceBean, propertyName);
                    	
                		// Order matters: hashing, then simple values, then arrays, collections and
                		// maps; everything else goes to performAction. The value cannot be null
                		// past the simple check.
                		if (hashThisProperty(descriptor)) {
                    		PropertyUtils.setProperty(destinationBean, propertyName, hash(value));
                    	} else if (isSimpleProperty(value, descriptor)) {
                            // a shallow copy
                            PropertyUtils.setProperty(destinationBean, propertyName, value);
                    	 } else if (value.getClass().isArray()) {
                             final Object copiedArray = value instanceof Object[]
                                     ? createArrayCopy((Object[])value) : createPrimitiveArrayCopy(value);
                             
                             PropertyUtils.setProperty(destinationBean, propertyName, copiedArray);
                        } else if (value instanceof Collection) {
                        	// Need to deep copy the entire collection.
                            Collection copiedCollection = createCollectionCopy((Collection) value);
                            
                            PropertyUtils.setProperty(destinationBean, propertyName, copiedCollection);
                        } else if (value instanceof Map) {
                        	// Deep copy the map.
                            PropertyUtils.setProperty(destinationBean, propertyName, createMapCopy((Map)value));
                        } else {
                            if (log.isDebugEnabled()) {
                                log.debug("performDeepTraversal() - performing deep cop on:");
                                log.debug("    destinationBean: " + destinationBean.getClass().getName());
                                log.debug("    property name: " + propertyName);
                                log.debug("    value: " + value);
                            }
                            // The return value of performAction is not used here; the subclass
                            // must set the property itself.
                            performAction(destinationBean, propertyName, value);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Exception encountered:", e);
                }
            }
        }
        log.debug("performDeepTraversal() - end");
    }
    
    /**
     * Resolves the clone of an object or returns the orignal if no clone can be found.
     * If the clone is not found in this class's hash map, it is created and added.
     * 
     * @param original The Object to get a clone for.
     * @return The clone of the object, or the original for simple values.
     */
    protected Object resolveCloneOrOriginal(Object original) throws Exception {
    	// Looking up the memo first makes a source reached twice, including by a cycle back to an
    	// ancestor, resolve to the same copy.
    	Object returnValue = getDestinationBean(original);
    	
    	if (returnValue == null) {
    		if (isSimpleProperty(original)) {
    			returnValue = original;
        	} else if (original.getClass().isArray()) {
        		returnValue = original instanceof Object[]
        				? createArrayCopy((Object[])original) : createPrimitiveArrayCopy(original);
        	} else if (original instanceof Collection) {
        		returnValue = createCollectionCopy((Collection)original);
        	} else if (original instanceof Map) {
        		returnValue = createMapCopy((Map)original);
        	} else {
        		// This is not a Collection, Map, or Array object.
        		returnValue = original.getClass().newInstance();
        		
        		// Need to do a put here in order to account for circular references.
            	copiedProperties.put(original, returnValue);
            	
        		performDeepTraversal(returnValue, original);
        	}
	    	
			// Arrays, collections and maps are recorded only after they are fully copied; simple
			// values are recorded as mapping to themselves.
			copiedProperties.put(original, returnValue);
    	}
		return returnValue;
    }

    /**
     * Sets the name of a list of properties that should not be copied.
     * 
     * @param excludedProps New list of properties
     */
    public void setExcludedProperties(List<String> excludedProps) {
        this.excludedProperties = excludedProps;
    }

	/**
	 * Sets the properties which should be hashed during a deep copy operation.
	 * 
	 * @param hashedProperties The list of property names.
	 */
	public void setHashedProperties(List<String> hashedProperties) {
		this.hashedProperties = hashedProperties;
	}
    
    /**
     * Sets the list of simple properties names of the bean being copied. Simple
     * properties do not need deep copying.
     * 
     * @param props The properties names that need no copy
     */
    public void setSimpleProperties(List<String> props) {
        this.simpleProperties = props;
    }
}
