package com.solnotor.util.xml;

import com.solnotor.util.resource.FileResource;
import com.solnotor.util.resource.Resource;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A class to search a directory for XML files and return them as a collection of resources.
 * Search a directory for a list of XML files.  
 * 
 */
public class XmlFileIndexer extends AbstractXmlIndexer {

    private boolean isRecursive = false;

    private File directory;
    
    /**
     * Accepts every directory entry regardless of name; used only to find subdirectories to
     * descend into.
     */
    private static class SubdirectoryFilter implements FileFilter {
        public boolean accept(File file) {
            return file.isDirectory();
        }
    }
    
    /**
     * Non-recursive search of the given directory only
     */
    public XmlFileIndexer(File dir) {
        this.directory = dir;
        this.isRecursive = false;
    }
    
    /**
     * Constructor
     * 
     * @param dirname The name of the directory in which to search for XML files
     * @param recurse Should the search be recursive - i.e. should it search 
     *        sub-sidirectories as well? 
     */
    public XmlFileIndexer(String dirname, boolean recurse) {
        this.directory = new File(dirname);
        this.isRecursive = recurse;
    }
    
    public Collection<Resource> findFiles() throws Exception {
        // Recursive maps to depth -1, meaning no limit; non-recursive maps to 0, meaning only this
        // directory's own files.
        return this.findFiles(this.directory, this.isRecursive ? -1 : 0);
    }
    
    /**
     * Constructor
     * @param dirname The name of the directory in which to search for XML files
     * @param recurse Should the search be recursive - i.e. should it search 
     *      sub-sidirectories as well? 
     * @param filter The filter used to select the XML files
     */
    public XmlFileIndexer(String dirname, boolean recurse, FilenameFilter filter) {
        this.directory = new File(dirname);
        this.isRecursive = recurse;
        // xmlFileFilter is inherited; the other two constructors do not assign it.
        this.xmlFileFilter = filter;
    }
    
    /**
     * Get a list of XML files in this directory. 
     *
     */
    private File[] listXmlFiles(File directory) {
        // File.listFiles returns null when the path is not a directory or cannot be read.
        return directory.listFiles(this.xmlFileFilter);
    }
    
    private File[] listDirectories(File root) {
        return root.listFiles(new SubdirectoryFilter());
    }
    
    protected void addFilesToCollection(Collection<Resource> fileCollection, File[] files) {
        for (int i = 0; i < files.length; i++) {
            fileCollection.add(new FileResource(files[i]));
        }
    }
    
    /**
     * Find all XML files in the given directory, descending into subdirectories up to the given depth
     * (a negative depth means no limit)
     * 
     * @throws Exception getting parsed XML
     * @return A collection of XML files found
     */
    protected Collection<Resource> findFiles(final File rootDir, int recurseDepth) throws Exception {
        ArrayList<Resource> fileset = new ArrayList<Resource>();
        this.findAllXmlFilesRecursively(rootDir, fileset, recurseDepth);
        return fileset;
    }

    protected void findAllXmlFilesRecursively(File directory, Collection<Resource> fileset, int recurseDepth) {
        File[] files = this.listXmlFiles(directory);
        // A missing or unreadable directory is logged and skipped rather than thrown, so an
        // invalid root yields an empty collection.
        if (null == files) {
            System.err.println("[WARN] No files found in directory " + directory);
            return;
        }
        this.addFilesToCollection(fileset, files);
        // Files of this directory are added before its subdirectories are visited, so parents'
        // files come first. Depth 1 covers the root and its direct children; depth 2 adds
        // grandchildren.
        if (recurseDepth > 0) {         // recursion depth specified.  Decrement - but get contents first
            File[] dirs = this.listDirectories(directory);
            for (int i = 0; i < dirs.length; i++) {            
                this.findAllXmlFilesRecursively(dirs[i], fileset, recurseDepth - 1);
            }
            
        } else if (recurseDepth < 0) {  // No recursion depth specified.  Just go until no more directories
            File[] dirs = this.listDirectories(directory);
            for (int i = 0; i < dirs.length; i++) {
                this.findAllXmlFilesRecursively(dirs[i], fileset, recurseDepth);
            }
        }
    }

    public String getName() {
        // Returns only the last path component, not the full path.
        return this.directory.getName();
    }
}
