/*
 * Wraps a file system path and hands it out as a URL, a stream or an InputSource. The File
 * constructor stores the absolute path as it stands at construction. The String constructor keeps
 * the path as given, so a relative path is resolved at each use. Every stream or source call opens
 * a new FileInputStream that the caller must close. The public methods delegate to protected ones
 * that a subclass can override.
 */
package com.solnotor.util.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

public class FileResource implements Resource {
private String resourceName = null;

public FileResource(String file) {
	super();
	this.resourceName = file;
}

public FileResource(File file) {
	super();
	this.resourceName = file.getAbsolutePath();
}


public String getResourceName() {
	return this.resourceName ;
}

public URL getURL() throws MalformedURLException {
	return getFileUrl();
}

protected URL getFileUrl() throws MalformedURLException {
	return new File(this.resourceName ).toURL();
}

public InputStream getInputStream() throws FileNotFoundException {
	return getFileStream();
}
protected InputStream getFileStream() throws FileNotFoundException {
	return new FileInputStream(this.resourceName );
}






public InputSource getInputSource() throws FileNotFoundException {

	return getFileInputSource();
}


protected InputSource getFileInputSource() throws FileNotFoundException {
	// The parser receives the raw bytes, so it decodes them as the file's encoding declaration says.
	return new InputSource(new FileInputStream(this.resourceName));

}


}
