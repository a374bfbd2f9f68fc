/*
 * Lists the files under a directory and resolves "classpath:" URIs to File objects. The String
 * overload of getFilesInDir finds the directory relative to a class, turns the URL's path into a
 * File and passes it to the File overload, which walks it. Subdirectories appear in the result
 * themselves. When recursing, their contents come first. A name that cannot be resolved, or is not
 * a directory, raises ResourceException.
 */
package com.solnotor.util.resource;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class FileResourceUtil {

public static final String CLASSPATH_URN = "classpath:";
	
	public FileResourceUtil() {
		super();
	}
	
	public static Collection getFilesInDir(String directory) throws ResourceException {
		// FileResourceUtil.class is the anchor, so a relative name resolves inside the
		// com/solnotor/util/resource package. No filter is applied and the walk does not recurse.
		return getFilesInDir(directory,FileResourceUtil.class,null,false);
	}

	public static Collection getFilesInDir(File directory,FilenameFilter fileFilter,boolean recurse) throws ResourceException {
		ArrayList theFiles = new ArrayList();
		File[] files = null;
		// A path that does not exist also fails this test and ends in the ResourceException below.
		if (directory.isDirectory()) {
			if (null == fileFilter) 
				files = directory.listFiles();
			else
					files = directory.listFiles(fileFilter);
			
			for(int i=0;i<files.length;i++) {
				File aFile = files[i];
				// The filter is applied to subdirectory entries as well, so a directory the filter
				// rejects is never entered.
				if ((aFile.isDirectory()) && (recurse)) { 
					theFiles.addAll(FileResourceUtil.getFilesInDir(aFile,fileFilter,recurse));
				}
				// The directory is added after its contents, so for sub/x.txt the result holds
				// sub/x.txt before sub.
				theFiles.add(aFile);
			}
		} else {
			throw new ResourceException(directory + " is not a directory in the classpath.");
		}
		return theFiles;
	}
	
	public static Collection getFilesInDir(String directory,Class klass,FilenameFilter fileFilter,boolean recurse) throws ResourceException {
		URL url = klass.getResource(directory);
		if (null == url) throw new ResourceException(directory + " is not a directory in the classpath.");
		// The URL's file part, with escapes such as %20 decoded, is used as a path, so only a
		// directory on the file system, not one inside a jar, passes the directory check.
		File dir = new File(URI.create(url.getFile()).getPath());
		return getFilesInDir(dir,fileFilter,recurse);
		
	}
	
	
	public static File getResource(Class theClass,String theFileUri) {
		File theResourceFile = null;
	 	// "classpath:/conf/a.xml" is looked up as "/conf/a.xml" through theClass.getResource. Any
	 	// other string is taken as a plain path, which need not exist.
	 	if (theFileUri.startsWith(FileResourceUtil.CLASSPATH_URN)) {
    		String fileUri = theFileUri.substring(FileResourceUtil.CLASSPATH_URN.length());
    		URL fileUrl = theClass.getResource(fileUri);
    		if (null == fileUrl) throw new RuntimeException("Cannot resolve the URI " + fileUri + " on the classpath");
    		theResourceFile = new File(URI.create(fileUrl.getFile()).getPath());
    	} else {
    		theResourceFile = new File(theFileUri);
    	}
    	return theResourceFile;
	}
}
