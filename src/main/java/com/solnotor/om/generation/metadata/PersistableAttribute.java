package com.solnotor.om.generation.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that a field represents a persistable attribute/property
 * of the model object being generated.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PersistableAttribute {
	
	/**
	 * Name of the class of the collection elements.
	 * 
	 * @return the collection element class.
	 */
	String collectionElementClass() default "";
	
	/**
	 * Name field for the collections type.
	 * 
	 * @return the collections type.
	 */
	String collectionType() default "";
	
	/**
	 * Binding name associated to the field.
	 * 
	 * @return Binding name associated to the field.
	 */
	String bindingName() default "";
}
