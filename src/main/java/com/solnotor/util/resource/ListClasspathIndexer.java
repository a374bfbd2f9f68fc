/*
 * Reads a list file from the classpath, one entry per line through ListFileUtils.readList, and
 * turns each entry into a ClasspathResource anchored at this runtime class. listFile must be set
 * before either find method is called. findFiles uses the entries as they stand. findFilesInFolder
 * puts listFile and "/" in front of each entry. The name is only stored and returned.
 */
package com.solnotor.util.resource;

import com.solnotor.util.ValidationUtil;
import com.solnotor.util.xml.FileIndexer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListClasspathIndexer implements FileIndexer {

	private String listFile;
	
	private String name;
	
	/**
	 * @see com.solnotor.util.xml.FileIndexer#findFiles()
	 */
	public Collection<Resource> findFiles() throws Exception {
		ValidationUtil.checkNotNull(this.getClass(), "findFiles", "listFile", listFile);
		
		// readList trims every line but does not skip blank ones, so an empty line becomes an
		// entry with an empty name.
		List<String> files = ListFileUtils.readList(new ClasspathResource(listFile,this.getClass()));
		List<Resource> resources = new ArrayList<Resource>();
		
		for(String file: files) {
			// Relative entries resolve against the package of this.getClass(), which is the
			// subclass's package when subclassed.
			resources.add(new ClasspathResource(file,this.getClass()));
		}
		return resources ;
	}
	
	/**
	 * Treats listFile as a folder as well: "/conf" and entry "a.xml" become "/conf/a.xml", since
	 * classpath names always use forward slashes.
	 */
	public Collection<Resource> findFilesInFolder() throws Exception {
		ValidationUtil.checkNotNull(this.getClass(), "findFiles", "listFile", listFile);
		
		Resource resource = new ClasspathResource(listFile,this.getClass());
		List<String> files = ListFileUtils.readList(resource);
		List<Resource> resources = new ArrayList<Resource>();
		
		for(String file: files) {			
			resources.add(new ClasspathResource(listFile + "/" + file,this.getClass()));
		}
		return resources ;
	}
	public String getListFile() {
		return listFile;
	}
	
	public String getName() {
		return name;
	}

	public void setListFile(String string) {
		listFile = string;
	}

	public void setName(String string) {
		name = string;
	}

}
