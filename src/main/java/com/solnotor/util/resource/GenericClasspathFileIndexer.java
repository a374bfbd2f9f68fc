/*
 * Indexes a classpath name. If the name maps to a directory on disk, the inherited
 * GenericFileIndexer walk lists its files. Otherwise the name comes back as a single
 * ClasspathResource. Relative names resolve against the package of the runtime class.
 */
package com.solnotor.util.resource;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class GenericClasspathFileIndexer extends GenericFileIndexer {


	

	

private String classpathResource;



public GenericClasspathFileIndexer(String dirName, boolean recurse) {
	
	// The directory is not set here. findFiles sets it once the name has been resolved.
	this.isRecursive = recurse;
	this.classpathResource = dirName;
}
/**
 * @see com.solnotor.util.xml.FileIndexer#findFiles()
 */
public Collection<Resource> findFiles() throws Exception {
	
	URL url = this.getClass().getResource(classpathResource);
	if (null == url) throw new RuntimeException("Cannot resolve " + this.classpathResource + " to a directory or file in the classpath." );
	// Escapes such as %20 are decoded to get the path on disk.
	File file = new File(URI.create(url.getFile()).getPath());
	if (file.isDirectory()) {
		// This must be set before super.findFiles, which walks this.directory.
		this.directory = file;
		return super.findFiles();
	} else {
		Collection<Resource> files = new ArrayList<Resource>();
		// Anchoring on the same class makes the resource resolve to the URL found above.
		files.add(new ClasspathResource(this.classpathResource,this.getClass()));
		return files;
	}

}

}
