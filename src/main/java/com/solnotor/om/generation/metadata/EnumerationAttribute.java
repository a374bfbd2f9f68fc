package com.solnotor.om.generation.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used for finding the fields from a class used as enumeration values 
 * for a property of an object.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface EnumerationAttribute {
	
	/**
	 * Name of the enum class, empty by default.
	 * 
	 * @return The enumeration class name.
	 */
	String value() default "";
}
