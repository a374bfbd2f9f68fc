package com.solnotor.util.xml;

import com.solnotor.util.ValidationUtil;
import com.solnotor.util.resource.Resource;
import com.solnotor.util.resource.ZipEntryResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * A class to search a zipfile for *.xml files and return them as a collection of resources.
 * Retrieve a set of xml files from a zip file
 * 
 */
public class XmlZipFileIndexer extends AbstractXmlIndexer {

    private static final Logger log = Logger.getLogger(XmlZipFileIndexer.class);
    
    /**
     * Must be set through setZipFile before findFiles is called.
     */
    private ZipFile zipFile;

    public Collection<Resource> findFiles() throws Exception {
        // An unset zipFile stops findFiles before any entry is read.
        ValidationUtil.checkNotNull(getClass(), "findFiles", "zipFile", zipFile);
        AbstractXmlIndexer.XmlFilenameFilter filter = new AbstractXmlIndexer.XmlFilenameFilter();
        List<Resource> list = new ArrayList<Resource>();
        Enumeration<? extends ZipEntry> e = getZipFile().entries();
        while(e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            // The guard avoids building the message string when debug logging is off.
            if(log.isDebugEnabled()) {
                log.debug("findFiles() - zipEntry: " + entry.getName());    
            }
            // The filter sees the full entry name, including its path inside the archive, so XML
            // files in nested folders are included.
            if(filter.accept(entry.getName())) {
                if(log.isDebugEnabled()) {
                    log.debug("findFiles() - adding " + entry.getName() + " as a Resource.");    
                }
                // All returned resources refer to the single ZipFile held here.
                list.add(new ZipEntryResource(getZipFile(), entry));
            }
        }
        return list;
    }

    /**
     * Get the zip file name 
     * @return The file name of the zip file
     */
    public String getName() {
        // Unlike findFiles, this returns null for an unset zipFile instead of failing.
        if (this.zipFile == null) return null;
        
        return this.zipFile.getName();
    }
    
    public ZipFile getZipFile() {
        return zipFile;
    }

    public void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

}
