package com.solnotor.util.dao;

/**
 * <p>Specifies the set of data required to locate a persistent
 * object: the file's name and whether or not the file is
 * available locally or as a resource.</p>
 */
public class LocalXmlDbPersistentFileIdentifier implements PersistentObjectIdentifier {
    /**
     * A file system path, or a resource name when isResourceStream is set.
     */
    private String filename;
    private boolean isResourceStream;
    /**
     * Read only for resource streams; null falls back to DaoLocalSupport's own class.
     */
    private Class resourceClass;

    public LocalXmlDbPersistentFileIdentifier() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isResourceStream() {
        return isResourceStream;
    }

    public void setResourceStream(boolean isResourceStream) {
        this.isResourceStream = isResourceStream;
    }

    public Class getResourceClass() {
        return resourceClass;
    }

    public void setResourceClass(Class resourceClass) {
        this.resourceClass = resourceClass;
    }

}
