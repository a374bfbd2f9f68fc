package com.solnotor.om.generation.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that specifies that the value represents documentation
 * for the field or class that this annotation is attached to.
 * The value can be different than the JavaDocs.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Documentation {
	
	/**
	 * The documentation content.
	 * 
	 * @return The documentation content.
	 */
	String value();
}
