package com.solnotor.om.generation.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that specifies the name of this object in OMS service.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OmsName {
	
	/**
	 * Gets the value indicating name of this object .
	 * 
	 * @return The value indicating name of this object .
	 */
	String value();
}
