package com.solnotor.om.generation.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Annotation that specifies the model properties for a model object.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelProperties {
	
	/**
	 * Default Value.
	 *
	 */
	String DEFAULT_VALUE = "";
	
	/**
	 * Gets the value indicating the asset id of the model object.
	 * 
	 * @return The assetId.
	 */
	String assetId() default DEFAULT_VALUE;
	
	/**
	 * Gets the value indicating the display label of the model object.
	 * 
	 * @return The value indicating the display label of the model object.
	 */
	String displayLabel() default DEFAULT_VALUE;
	
	/**
	 * Gets the value indicating whether an object is an enumeration or not.
	 * 
	 * @return The value indicating whether an object is an enumeration or not.
	 */
	boolean enumeration() default false;
	
	/**
	 * Gets the value indicating whether this object is abstract or not.
	 * 
	 * @return true if this object is abstract and false if not.
	 */
	boolean isAbstract() default false;
	
	/**
	 * Gets the value indicating whether this object is persistable or not.
	 * 
	 * @return true if this object is persistable and false if not.
	 */
	boolean isPersistable() default false;
	
	/**
	 * Gets the value indicating whether this property may be null or not.
	 * 
	 * @return true if this property may be null and false if not.
	 */
	boolean isNullAllowed() default false;
	
	/**
	 * Gets the value indicating the JAVA class name of this model object.
	 * 
	 * @return The value indicating the JAVA class name of this model object.
	 */
	String javaClass() default DEFAULT_VALUE;
	
	/**
	 * Gets the value indicating the JAVA package name of this model object.
	 * 
	 * @return The value indicating the JAVA package name of this model object.
	 */
	String javaPackage() default DEFAULT_VALUE;
	
	/**
	 * Gets the value indicating the XML package name of this model object.
	 * 
	 * @return The value indicating the XML package name of this model object.
	 */
	String modelPackage() default DEFAULT_VALUE;
	
	/**
	 * Gets the value indicating name of this object in database.
	 * 
	 * @return The value indicating name of this object in database.
	 */
	String sqlName() default DEFAULT_VALUE;
	
	/**
	 * Gets the value indicating name of this object in xml message.
	 * 
	 * @return The value indicating name of this object in xml message.
	 */
	String xmlName() default DEFAULT_VALUE;
	
	
	/**
	 * Factory for ModelProperties.
	 * 
	 * This is used to provide access to the properties values set in the
	 * annotation of a class or field.
	 * 
	 */
	public static class Factory {
		
		/**
		 * Get the map of properties for a given class.
		 * 
		 * @param clazz The class to get properties for.
		 * @return A Map of properties for the specified class or an empty map if not defined.
		 */
		public static Map<String, String> getModelProperties(Class clazz) {
			// A new map is built on every call, so callers may change it freely. Only the class's
			// own annotation is read: ModelProperties is not @Inherited, so an annotated
			// superclass contributes nothing and the result stays empty.
			Map<String, String> map = new HashMap<String, String>();
			if (clazz.isAnnotationPresent(ModelProperties.class)) {
				ModelProperties mps = (ModelProperties)clazz.getAnnotation(ModelProperties.class);
				putProperties(map, mps);
			}
			return map;
		}
		
		/**
		 * Put the properties set in the annotation into a map for easy retrieval.
		 * 
		 * @param map The Map to put the properties into.
		 * @param mps The properties annotation that is the data source.
		 */
		private static void putProperties(Map<String, String> map, ModelProperties mps) {
			// The four boolean attributes always produce an entry ("true" or "false"), while
			// string attributes left at their default are omitted, so an annotated element yields
			// between 4 and 11 keys.
			addProperty(map, "assetId", mps.assetId());
			addProperty(map, "displayLabel", mps.displayLabel());
			addProperty(map, "enumeration", Boolean.toString(mps.enumeration()));
			addProperty(map, "isAbstract", Boolean.toString(mps.isAbstract()));
			addProperty(map, "isPersistable", Boolean.toString(mps.isPersistable()));
			addProperty(map, "isNullAllowed", Boolean.toString(mps.isNullAllowed()));
			addProperty(map, "javaClass", mps.javaClass());
			addProperty(map, "javaPackage", mps.javaPackage());
			addProperty(map, "modelPackage", mps.modelPackage());
			addProperty(map, "sqlName", mps.sqlName());
			addProperty(map, "xmlName", mps.xmlName());
		}
		
		/**
		 * Add the specified property to the Map if it has a set value.
		 * 
		 * @param map The Map to add the property to.
		 * @param propertyName The name of the property.
		 * @param value The value of the property.
		 */
		private static void addProperty(Map map, String propertyName, String value) {
			// Annotation values can never be null, so only the empty default counts as unset; an
			// attribute written explicitly as "" is dropped exactly like one left out.
			if (!DEFAULT_VALUE.equals(value)) {
				map.put(propertyName, value);
			}
		}
		
		/**
		 * Get the map of properties for the specified field.
		 * 
		 * @param field The field to get properties for.
		 * @return A Map of properties for the specified field or an empty map if not defined.
		 */
		public static Map<String, String> getModelProperties(Field field) {
			Map<String, String> map = new HashMap<String, String>();
			// Same rules as the class variant: an unannotated field gives an empty map, never
			// null.
			if (field.isAnnotationPresent(ModelProperties.class)) {
				ModelProperties mps = field.getAnnotation(ModelProperties.class);
				putProperties(map, mps);
			}
			return map;
		}
	} // End of class Factory.
}
