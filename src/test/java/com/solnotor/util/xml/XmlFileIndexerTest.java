/*
 * Checks both XML indexers, one on a temporary folder tree and one on a generated zip archive.
 * Only names ending in .xml in any letter case may be returned. The names helper keeps the last
 * path element of each resource so that results compare as sorted sets.
 */
package com.solnotor.util.xml;

import static org.junit.Assert.assertEquals;

import com.solnotor.util.resource.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlFileIndexerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Set<String> names(Collection<Resource> resources) {
        Set<String> names = new TreeSet<String>();
        for (Resource r : resources) {
            names.add(new File(r.getResourceName()).getName());
        }
        return names;
    }

    @Test
    public void folderIndexerFindsXmlFilesOnly() throws Exception {
        File root = tmp.getRoot();
        tmp.newFile("a.xml");
        tmp.newFile("B.XML");
        tmp.newFile("c.txt");
        tmp.newFolder("sub");
        tmp.newFile("sub/d.xml");

        assertEquals(new TreeSet<String>(java.util.Arrays.asList("B.XML", "a.xml")),
                names(new XmlFileIndexer(root).findFiles()));
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("B.XML", "a.xml", "d.xml")),
                names(new XmlFileIndexer(root.getPath(), true).findFiles()));
    }

    @Test
    public void zipIndexerFindsXmlEntriesOnly() throws Exception {
        File zip = tmp.newFile("t.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : new String[] {"a.xml", "dir/b.xml", "c.txt"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write("<x/>".getBytes());
            // Each entry is closed before the next is started, and closing the stream afterwards
            // finishes the archive.
            out.closeEntry();
        }
        out.close();

        XmlZipFileIndexer indexer = new XmlZipFileIndexer();
        indexer.setZipFile(new ZipFile(zip));
        Set<String> entries = new TreeSet<String>();
        for (Resource r : indexer.findFiles()) {
            entries.add(r.getResourceName());
        }
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("a.xml", "dir/b.xml")), entries);
    }
}
