package com.solnotor.util.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class DaoLocalSupportTest {

    /** A bean that person-mapping.xml maps. */
    public static class Person {
        private String name;
        private int age;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesAndLoadsAnObjectThroughAMappingFile() throws Exception {
        DaoLocalSupport dao = new DaoLocalSupport();
        Person person = new Person();
        person.setName("Bob");
        person.setAge(33);
        File file = new File(tmp.getRoot(), "bob.xml");
        dao.persistObjectToXML("person-mapping.xml", file.getPath(), person);

        LocalXmlDbPersistentFileIdentifier id = new LocalXmlDbPersistentFileIdentifier();
        id.setFilename(file.getPath());
        Person loaded = (Person) dao.retrieveObjectFromXML("person-mapping.xml", id);
        assertEquals("Bob", loaded.getName());
        assertEquals(33, loaded.getAge());

        try {
            dao.persistObjectToXML("missing-mapping.xml", file.getPath(), new Person());
            fail("a missing mapping was used");
        } catch (MappingException expected) {
            assertEquals("Bob", ((Person) dao.retrieveObjectFromXML("person-mapping.xml", id)).getName());
        }
    }

    @Test
    public void loadsAResourceAndSavesThroughAMapping() throws Exception {
        DaoLocalSupport dao = new DaoLocalSupport();
        Mapping mapping = new Mapping();
        mapping.loadMapping(new InputSource(getClass().getResourceAsStream("person-mapping.xml")));
        LocalXmlDbPersistentFileIdentifier id = new LocalXmlDbPersistentFileIdentifier();
        id.setFilename("person.xml");
        id.setResourceStream(true);
        id.setResourceClass(getClass());
        Person ann = (Person) dao.retrieveObjectFromXML(mapping, id);
        assertEquals("Ann", ann.getName());
        assertEquals(41, ann.getAge());

        File file = new File(tmp.getRoot(), "ann.xml");
        dao.persistObjectToXML(mapping, file.getPath(), ann);
        LocalXmlDbPersistentFileIdentifier saved = new LocalXmlDbPersistentFileIdentifier();
        saved.setFilename(file.getPath());
        assertEquals(41, ((Person) dao.retrieveObjectFromXML(mapping, saved)).getAge());
    }
}
