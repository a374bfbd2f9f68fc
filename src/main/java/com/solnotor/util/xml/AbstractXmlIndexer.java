package com.solnotor.util.xml;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Base class of the indexers that find XML files.
 */
public abstract class AbstractXmlIndexer implements FileIndexer {

	/**
	 * Accepts names that end in ".xml", case ignored.
	 */
	public static class XmlFilenameFilter implements FilenameFilter {

		/**
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		public boolean accept(File dir, String name) {
			return accept(name);
		}

		/**
		 * @param name a file name or a path
		 * @return true if the name ends in ".xml", case ignored
		 */
		public boolean accept(String name) {
			return name.toLowerCase().endsWith(".xml");
		}
	}

	/**
	 * The filter that selects the XML files.
	 */
	protected FilenameFilter xmlFileFilter = new XmlFilenameFilter();
}
