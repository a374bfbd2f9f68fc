package com.solnotor.util.dao;

import com.solnotor.util.xml.XmlDaoException;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 * <p>Common support for DAOs that read and write objects as XML
 * using Castor mappings.</p>
 */
public class DaoLocalSupport {
    /**
     * Retrieves the url resource for a given resource name relative to this class
     *
     * @param resource the name of the resource that will be turned in a URL.
     * @return a URL pointing to the named resource
     */
    public URL getResourceAsURL(String resource) {
        // Relative names resolve against the package of the runtime class, so a subclass looks in
        // its own package; null if nothing is found.
        return this.getClass().getResource(resource);
    }

    /**
     * <p>Provides an InputStream for a given resource specified by name.</p>
     *
     * <p>If you pass a non-null object for resourceClass, that class will be used
     * to get access to the resource. If you pass null, this class is used
     * instead.</p>
     *
     * @param name the name of the resource
     * @param resourceClass the class used to access the resource, or null
     */
    public InputStream getResourceStream(String name, Class resourceClass) {
        // A null resourceClass falls back to this class, so relative names resolve against this
        // package.
        if (null != resourceClass) {
            return resourceClass.getResourceAsStream(name);
        } else {
            return DaoLocalSupport.class.getResourceAsStream(name);
        }

    }

    public InputSource getInputSource(String name, Class resourceClass) {
        return new InputSource(getResourceStream(name, resourceClass));
    }

    //Common cross-dao support, providing convenience methods for
    //    performing these task
    public InputSource getInputSourceForIdentifier(LocalXmlDbPersistentFileIdentifier id) throws FileNotFoundException {
        // The identifier's flag chooses between a classpath resource and a file system path for
        // the same filename field.
        if (id.isResourceStream()) {
            return getInputSource(id.getFilename(), id.getResourceClass());
        } else {
            return getFileInputSource(id.getFilename());
        }
    }

    /**
     * Retrieve an object from an xml file or resource
     * 
     * @param mapping
     * @param dataId
     * @return the unmarshalled object
     * @throws MarshalException
     * @throws ValidationException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws MappingException
     * @throws XmlDaoException
     */
    public Object retrieveObjectFromXML(Mapping mapping, LocalXmlDbPersistentFileIdentifier dataId)
    throws MarshalException, ValidationException, FileNotFoundException, IOException, MappingException, XmlDaoException {
        // Swapped argument order selects the private overload that does the work.
        return this.retrieveObjectFromXML(dataId, mapping);
    }

    /**
     * Retrieve an object from an xml file or resource
     * 
     * @param mappingfile
     * @param dataId
     * @return the unmarshalled object
     * @throws MarshalException
     * @throws ValidationException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws MappingException
     * @throws XmlDaoException
     */
    public Object retrieveObjectFromXML(String mappingfile, LocalXmlDbPersistentFileIdentifier dataId)
    throws MarshalException, ValidationException, FileNotFoundException, IOException, MappingException, XmlDaoException {
        // The mapping file is always looked up relative to this class, not the caller's.
        return this.retrieveObjectFromXML(this.getMapping(mappingfile, DaoLocalSupport.class), dataId);
    }

    private Object retrieveObjectFromXML(LocalXmlDbPersistentFileIdentifier dataId, Mapping mapping)
    throws MappingException, MarshalException, ValidationException, FileNotFoundException {
        Unmarshaller unmar = new Unmarshaller(mapping);
        return unmar.unmarshal(this.getInputSourceForIdentifier(dataId));
    }

    public InputSource getFileInputSource(String filename) throws FileNotFoundException {
        // FileReader decodes with the platform default charset.
        return new InputSource(new FileReader(filename));
    }

    /**
     * Persist an object to an XML file
     * @param mapping
     * @param filename
     * @param object
     * @throws IOException
     * @throws MappingException
     * @throws MarshalException
     * @throws ValidationException
     * @throws FileNotFoundException
     */
    public void persistObjectToXML(Mapping mapping, String filename, Object object)
            throws IOException, MappingException, MarshalException, ValidationException, FileNotFoundException {
        // The object is marshalled into memory first, so the file is opened, and an existing one
        // truncated, only once the mapping and marshalling have succeeded.
        StringWriter xml = new StringWriter();
        this.persistObjectToXML(xml, object, mapping);
        FileWriter writer = new FileWriter(filename);
        try {
           writer.write(xml.toString());
        } finally {
            writer.close();
        }
    }

    /**
     * Persist an object to an XML file
     * @param mappingfile
     * @param filename
     * @param object
     * @throws IOException
     * @throws MappingException
     * @throws MarshalException
     * @throws ValidationException
     * @throws FileNotFoundException
     */
    public void persistObjectToXML(String mappingfile, String filename, Object object)
            throws IOException, MappingException, MarshalException, ValidationException, FileNotFoundException {
        // A mapping that fails to load leaves the target untouched.
        this.persistObjectToXML(this.getMapping(mappingfile, DaoLocalSupport.class), filename, object);
    }

    private Mapping getMapping(String mappingFile, Class mappingFileResourceClass) throws IOException, MappingException {
        Mapping mapping = new Mapping();
        // The mapping file is read as a classpath resource relative to mappingFileResourceClass.
        mapping.loadMapping(this.getInputSource(mappingFile, mappingFileResourceClass));
        return mapping;
    }

    public void persistObjectToXML(Writer writer, Object object, Mapping mapping)
            throws IOException, MappingException, MarshalException, ValidationException {
        // The caller owns the writer; it is not closed here.
        Marshaller marshaller = new Marshaller(writer);
        marshaller.setMapping(mapping);
        marshaller.marshal(object);
    }


}
