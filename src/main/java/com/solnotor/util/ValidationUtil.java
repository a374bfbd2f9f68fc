package com.solnotor.util;

/**
 * Contains static methods for validating values.
 * 
 */
public class ValidationUtil {
	
	/**
	 * This is an utility class, no constructor can be needed.
	 * 
	 */
	private ValidationUtil() {
	}
	
	/**
	 * Throws a null pointer exception if the <code>param</code> is <code>
	 * null</code>. 
	 * 
	 * @param clazz The class of the method throwing the exception
	 * @param methodName The method name throwing the exception
	 * @param paramName The name of the parameter that was null
	 * @param param The value of the parameter to check
	 */
	public static final void checkNotNull(Class clazz, String methodName, String paramName, Object param) {
		if (param == null) {
			// A null clazz also drops methodName from the message; paramName and methodName are
			// otherwise used as given, even when null.
			if (clazz == null) {
				throw new NullPointerException("null value encoutered for variable named '" + paramName);
			} else {
				throw new NullPointerException("null value encoutered for variable named '" + paramName + "' in the method "
					+ clazz.getName() + "#" + methodName);
			}
		}
	}
}
