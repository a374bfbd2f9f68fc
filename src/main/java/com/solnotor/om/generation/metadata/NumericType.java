package com.solnotor.om.generation.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attribute that indicates that a XML field has some numeric
 * restrictions.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumericType {
	
	/**
	 * The maximum value.
	 * 
	 * @return The maximum value.
	 */
	String max();
	
	/**
	 * Whether the maximum value is inclusive.
	 * 
	 * @return true if the maximum value is inclusive.
	 */
	boolean maxInclusive();
	
	/**
	 * The minimum value.
	 * 
	 * @return The minimum value.
	 */
	String min();
	
	/**
	 * Whether the minimum value is inclusive.
	 * 
	 * @return true if the minimum value is inclusive.
	 */
	boolean minInclusive();
}
