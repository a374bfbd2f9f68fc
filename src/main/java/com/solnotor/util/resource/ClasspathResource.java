/*
 * Loads a named resource relative to a class through Class.getResourceAsStream and
 * Class.getResource, and hands it out as a stream, a SAX InputSource or a URL. Both the name and
 * the class have to be set, by the two-argument constructor or the setters, before any read.
 * getInputSource builds on getInputStream. A resource that cannot be found ends in
 * FileNotFoundException on the stream path and in MalformedURLException on the URL path.
 */
package com.solnotor.util.resource;

import com.solnotor.util.ValidationUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

public class ClasspathResource implements Resource {

private Class resourceClass = null;
private String resourceName = null;



public ClasspathResource() {
	super();	
}


public ClasspathResource(String resname, Class resclass) {
	super();	
	this.resourceName = resname;
	this.resourceClass = resclass;
}

/**
 * @see com.solnotor.util.resource.Resource#getInputSource()
 */
public InputSource getInputSource() throws IOException {
	return new InputSource(getInputStream());
}

/**
 * @see com.solnotor.util.resource.Resource#getInputStream()
 */
public InputStream getInputStream() throws IOException {
	ValidationUtil.checkNotNull(this.getClass(),"getInputStream","resourceClass",this.resourceClass);
	// A name starting with "/" is looked up from the classpath root. Any other name is looked up
	// relative to the package of resourceClass, so "a.xml" for class com.x.Y becomes com/x/a.xml.
	InputStream resourceStream = this.resourceClass.getResourceAsStream(this.resourceName);
	// getResourceAsStream returns null instead of throwing when nothing is found, so this test is
	// what turns a missing resource into an exception.
	if (null == resourceStream) 
		throw new FileNotFoundException("The file " + this.resourceName + " cannot be found in the classpath of " +
		this.resourceClass.getName());
	return resourceStream;
}

public Class getResourceClass() {
	return resourceClass;
}

/**
 * @see com.solnotor.util.resource.Resource#getResourceName()
 */
public String getResourceName() {
	return resourceName;
}

/**
 * @see com.solnotor.util.resource.Resource#getURL()
 */
public URL getURL() throws MalformedURLException {
	ValidationUtil.checkNotNull(this.getClass(),"getURL","resourceClass",this.resourceClass);
	URL url = this.resourceClass.getResource(this.resourceName);
	// The URL form of the name is not what fails here: a null from getResource means the resource
	// is absent.
	if (url == null)
		throw new MalformedURLException("The file " + this.resourceName + " cannot be found in the classpath of " +
				this.resourceClass.getName());
	return url;
}

public void setResourceClass(Class resourceClass) {
	this.resourceClass = resourceClass;
}
public void setResourceClass(String clazzName) throws ClassNotFoundException {
		// Class.forName loads and initializes the class, and throws ClassNotFoundException when no
		// class of that name can be found.
		this.resourceClass = Class.forName(clazzName);	
}

public void setResourceName(String resourceName) {
	this.resourceName = resourceName;
}

}
