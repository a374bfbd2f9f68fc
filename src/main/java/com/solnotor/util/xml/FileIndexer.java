package com.solnotor.util.xml;

import com.solnotor.util.resource.Resource;

import java.util.Collection;

/**
 * Finds a set of files and returns them as resources.
 */
public interface FileIndexer {

	/**
	 * Finds the files of this indexer.
	 *
	 * @return the files found, as resources
	 * @throws Exception if the files cannot be listed
	 */
	public Collection<Resource> findFiles() throws Exception;

	/**
	 * @return the name of the place this indexer searches
	 */
	public String getName();
}
