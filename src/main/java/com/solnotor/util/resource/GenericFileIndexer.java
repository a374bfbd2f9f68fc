package com.solnotor.util.resource;

import com.solnotor.util.xml.FileIndexer;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects FileResources for a directory's entries, optionally descending into subdirectories.
 */
public class GenericFileIndexer  implements FileIndexer {

    /**
     * Null accepts every entry, as File.listFiles does with a null filter.
     */
    protected FilenameFilter fileFilter;
    
    public FilenameFilter getFileFilter() {
        return fileFilter;
    }
    
    public void setFileFilter(FilenameFilter fileFilter) {
        this.fileFilter = fileFilter;
    }
    
    
	/**
	 * findFiles() maps this to a depth of -1 (unlimited) or 0 (top level only).
	 */
	protected boolean isRecursive = false;
	
	
	
	private static  class SubdirectoryFilter implements FileFilter {
		public boolean  accept(File file) {
			return file.isDirectory();
		}
	}

	protected File directory;

	public GenericFileIndexer(File dir) {
		this.directory = dir;
		this.isRecursive = false;

	}

	/**
	 * Leaves directory unset; it must be assigned before findFiles() or getName() is called.
	 */
	public GenericFileIndexer() {		
	}

	public GenericFileIndexer(String dirName, boolean recurse) {
		this.directory = new File(dirName);
		this.isRecursive = recurse;
	}

	/**
	 * @see com.solnotor.util.xml.FileIndexer#findFiles()
	 */
	public Collection<Resource> findFiles() throws Exception {

		return findFiles(this.directory, this.isRecursive ? -1 : 0);
	}



	private File[] listFiles(File directory) {
		
		return directory.listFiles(fileFilter);
	}

	private File[] listDirectories(File root) {
		return root.listFiles(new SubdirectoryFilter());
	}

	/**
	 * Subdirectories accepted by the filter are added too, each as a FileResource.
	 */
	protected void addFilesToCollection(Collection<Resource> fileCollection, File[] files) {
		for (int i = 0; i < files.length; i++) {
			fileCollection.add(new FileResource(files[i]));
		}

	}

	/**
	 * @param rootDir -
	 *                  The root directory to find files in the tree
	 */
	protected Collection<Resource> findFiles(File rootDir, int recurseDepth) throws Exception {
		ArrayList<Resource> fileset = new ArrayList<Resource>();
		findAllFilesRecursively(rootDir, fileset, recurseDepth);
		return fileset;

	}

	/**
	 * Method to do recursive descent. Sorry for the recursion :)
	 * 
	 * @param directory
	 *                  Directory to list files.
	 * @param fileset
	 *                  Collection of resources for the files found.
	 * @param recurseDepth
	 *                  A positive number indicates permission to recurse by the
	 *                  number of levels indicated; a negative number indicates
	 *                  permission to recurse indefinitely; a zero number indicates
	 *                  no permission to recurse.
	 * 
	 */
	protected void findAllFilesRecursively(File directory, Collection<Resource> fileset, int recurseDepth) {
		// listFiles gives null when the path is not a readable directory; that is logged and this
		// branch skipped instead of ending the whole walk.
		File[] files = listFiles(directory);

		if (null == files) {
			System.err.println("[WARN] No files found in directory " + directory);
			return;
		}
		addFilesToCollection(fileset, files);
		// Positive depth counts down: depth 2 lists this directory, its children and its
		// grandchildren.
		if (recurseDepth > 0) {
			// Subdirectories are entered whether or not fileFilter accepts their names.
			File[] dirs = listDirectories(directory);

			for (int i = 0; i < dirs.length; i++) {
				findAllFilesRecursively(dirs[i], fileset, recurseDepth - 1);
			}
		} else if (recurseDepth < 0) {
			File[] dirs = listDirectories(directory);

			for (int i = 0; i < dirs.length; i++) {
				findAllFilesRecursively(dirs[i], fileset, recurseDepth);
			}
		}
	}

	/**
	 * Requires directory to be set.
	 */
	public String getName() {
		return this.directory.getName();
	}

}
