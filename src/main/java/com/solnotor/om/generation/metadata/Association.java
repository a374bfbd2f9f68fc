package com.solnotor.om.generation.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that a field represents an association.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Association {
	
	/**
	 * Gets the value indicating the package name of the model object
	 * that this property will be associated with.
	 * 
	 * @return The value indicating the package name of the model object
	 * that this property will be associated with. 
	 */
	String modelPackage();
}
