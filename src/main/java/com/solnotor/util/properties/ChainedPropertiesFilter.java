package com.solnotor.util.properties;

import java.util.List;
import java.util.Properties;

/**
 * Allows for multiple properties filters to be applied, akin to using more
 * than one gate on an assembly line.
 */
public class ChainedPropertiesFilter implements IPropertiesFilter {
	/** The list of filters to be used. */
	private List<IPropertiesFilter> filters;

	/**
	 * Filters the given set of properties with the filters held in this 
	 * chain.
	 * 
	 * @param superSet The original properties.
	 * @return The filtered properties.
	 */
	public Properties filterProperties(Properties superSet) {
		if (superSet == null) {
			return null;
		} else {
			Properties props = new Properties();
			
			// Each filter sees the original superSet and the results are merged, not chained. A
			// later filter overwrites earlier ones on equal keys. An empty list gives empty
			// Properties; filters must be set before use.
			for (IPropertiesFilter filter : filters) {
				props.putAll(filter.filterProperties(superSet));
			}
			return props;
		}
	}
	/**
	 * Returns the filter list.
	 * 
	 * @return the filter List to use in the filter chain.
	 */
	public List<IPropertiesFilter> getFilters() {
		return filters;
	}
	/**
	 * Sets the filter list to use in the filter chain.
	 * 
	 * @param filters The new filter list.
	 */
	public void setFilters(List<IPropertiesFilter> filters) {
		this.filters = filters;
	}
}
