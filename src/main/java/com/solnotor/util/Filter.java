package com.solnotor.util;

/**
 * Provides an interface for filtering some subset of objects based 
 * on some criteria.
 * 
 */
public interface Filter {
	/**
	 * This method returns true when the <code>obj</code> matches the 
	 * filter criteria.
	 * 
	 * @param obj The object to filter
	 * @return <code>true</code> when <code>obj</code> matches criteria
	 */
	public boolean filterObject(Object obj);
}
