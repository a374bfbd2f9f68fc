package com.solnotor.util.resource;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Either local directory or a single resource identified by a classpath URI.
 *  
 */
public class GenericClasspathResource extends GenericFileIndexer {
	private String classpathResource;

	public GenericClasspathResource() {
		super();

	}

	/**
	 * No filter or recursion is set here, so a directory is listed one level deep with every entry
	 * accepted.
	 */
	public GenericClasspathResource(String resourceUri) {
		this.classpathResource = resourceUri;
	}

	public String getClasspathResource() {
		return classpathResource;
	}

	public void setClasspathResource(String classpathResource) {
		this.classpathResource = classpathResource;
	}

	/**
	 * @see com.solnotor.util.xml.FileIndexer#findFiles()
	 */
	public Collection<Resource> findFiles() throws Exception {

		// getClass() is the runtime class, so a relative name resolves against a subclass's
		// package.
		URL url = this.getClass().getResource(classpathResource);
		if (null == url)
			throw new RuntimeException("Cannot resolve " + this.classpathResource
					+ " to a directory or file in the classpath.");
		// A directory inside a jar does not map to a directory on disk, so it takes the
		// single-resource branch. Escapes such as %20 are decoded to get the path on disk.
		File file = new File(URI.create(url.getFile()).getPath());
		if (file.isDirectory()) {
			this.directory = file;
			return super.findFiles();
		} else {
			Collection<Resource> files = new ArrayList<Resource>();
			files.add(new ClasspathResource(this.classpathResource, this.getClass()));
			return files;
		}

	}

}
