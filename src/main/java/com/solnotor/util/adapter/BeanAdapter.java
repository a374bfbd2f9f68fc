package com.solnotor.util.adapter;

/**
 * The BeanAdapter is able to determine what to do to specific types of 
 * beans.
 * 
 */
public interface BeanAdapter {
	
	/**
	 * Gets the actual bean this adapter finds.
	 * 
	 * @return The actual bean or null
	 */
	public Object getBean();
}
