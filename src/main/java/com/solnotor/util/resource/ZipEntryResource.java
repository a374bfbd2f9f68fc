package com.solnotor.util.resource;

import com.solnotor.util.ValidationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.InputSource;

/**
 * Resource for one entry of a ZipFile it does not close; streams it hands out stop working once
 * that ZipFile is closed.
 */
public class ZipEntryResource implements Resource {

	private ZipEntry zipEntry;
	private ZipFile zipFile;
	
	public ZipEntryResource() {
		super();
	}
	
	public ZipEntryResource(ZipFile file,ZipEntry entry) {
		super();
		this.zipEntry = entry;
		this.zipFile = file;
	}
	
	/**
	 * @see com.solnotor.util.resource.Resource#getResourceName()
	 */
	public String getResourceName() {
		// Returns null while no entry is set instead of failing.
		if (null == zipEntry) return null;
		
		return this.zipEntry.getName();
	}
	/**
	 * @see com.solnotor.util.resource.Resource#getInputSource()
	 */
	public InputSource getInputSource() throws IOException {
		return new InputSource(this.getInputStream());
	}

	/**
	 * @see com.solnotor.util.resource.Resource#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		ValidationUtil.checkNotNull(this.getClass(),"getInputStream","zipFile",this.zipFile);
		ValidationUtil.checkNotNull(this.getClass(),"getInputStream","zipEntry",this.zipEntry);
		// Each call opens a new stream on the entry; the caller closes it.
		return this.zipFile.getInputStream(this.zipEntry);
	}

	/**
	 * @see com.solnotor.util.resource.Resource#getURL()
	 */
	public URL getURL() {
		// An entry is read only through its ZipFile, so callers of Resource.getURL must expect
		// UnsupportedOperationException from this type.
		throw new UnsupportedOperationException("Sorry, this method is not supported by the " +
				this.getClass().getName() + " implementation of " + Resource.class.getName() + ".");
	}


	/**
	 * Getter for zipEntry.
	 * @return Returns the zipEntry.
	 */
	public ZipEntry getZipEntry() {
		return this.zipEntry;
	}

	/**
	 * Setter for zipEntry.
	 * @param zipEntry The zipEntry to set.
	 */
	public void setZipEntry(ZipEntry zipEntry) {
		this.zipEntry = zipEntry;
	}

	/**
	 * Getter for zipFile.
	 * @return Returns the zipFile.
	 */
	public ZipFile getZipFile() {
		return this.zipFile;
	}

	/**
	 * Setter for zipFile.
	 * @param zipFile The zipFile to set.
	 */
	public void setZipFile(ZipFile zipFile) {
		this.zipFile = zipFile;
	}

}
