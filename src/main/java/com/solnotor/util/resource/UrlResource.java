package com.solnotor.util.resource;

import com.solnotor.util.ValidationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * Resource read from a URL set after construction; every method except getURL requires it.
 */
public class UrlResource implements Resource {

	/* (non-Javadoc)
	 * @see com.solnotor.util.resource.Resource#getInputSource()
	 */
	public InputSource getInputSource() throws IOException {
		ValidationUtil.checkNotNull(this.getClass(),"getInputSource","url",url);
		return new InputSource(getInputStream());
	}

	/* (non-Javadoc)
	 * @see com.solnotor.util.resource.Resource#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		ValidationUtil.checkNotNull(this.getClass(),"getInputStream","url",url);
		// Opens a new connection on each call; the caller closes the stream.
		return  url.openStream();
	}

	/* (non-Javadoc)
	 * @see com.solnotor.util.resource.Resource#getResourceName()
	 */
	public String getResourceName() {
		ValidationUtil.checkNotNull(this.getClass(),"getResourceName","url",url);
		return url.getPath();
	}

	/* (non-Javadoc)
	 * @see com.solnotor.util.resource.Resource#getURL()
	 */
	public URL getURL() throws MalformedURLException {
		// Not checked, so this returns null while no URL is set.
		return this.url;
	}
	private URL url;
	/**
	 * @param url The url to set.
	 */
	public void setUrl(URL url) {
		this.url = url;
	}
	/**
	 * Parses the given string into the url to set.
	 * @param string
	 * @throws MalformedURLException
	 */
	public void setUrl(String string) throws MalformedURLException {
		// On a bad protocol or syntax the constructor throws and the previous url stays.
		this.url = new URL(string);
	}
	

}
