package com.solnotor.util.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * Something readable by name; every implementation here opens a new stream per getInputStream
 * call, which the caller must close.
 */
public interface Resource {

	public String getResourceName();

	/**
	 * Returns the <code>URL</code> reference.
	 * @return Returns the <code>URL</code> reference.
	 * @throws <code>MalformedURLException</code>.
	 */
	public URL getURL() throws MalformedURLException;

	public abstract InputStream getInputStream() throws IOException;

	public abstract InputSource getInputSource() throws IOException;

}
