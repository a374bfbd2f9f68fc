/*
 * Tests the Resource kinds (file, URL, classpath, zip entry) and the indexers and utilities that
 * return collections of them. It uses temporary files plus the classpath folders /indexed and
 * "/with space", which the test classpath must supply. The read helper returns trimmed content.
 * The names helper reduces resources or files to their last path element in a sorted set. Together
 * they let results be compared regardless of order or absolute location.
 */
package com.solnotor.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ResourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(Resource resource) throws Exception {
        InputStream in = resource.getInputStream();
        try {
            // The stream is closed in finally even if reading fails. trim drops trailing newlines
            // that classpath files may carry, and the default charset suffices because every
            // compared text is ASCII.
            return new String(in.readAllBytes()).trim();
        } finally {
            in.close();
        }
    }

    private static TreeSet<String> names(Collection<?> items) throws Exception {
        TreeSet<String> names = new TreeSet<String>();
        for (Object item : items) {
            // A Resource contributes its resource name; anything else, such as a File, contributes
            // toString. Because getName keeps only the last element, equal names in different
            // folders collapse into one entry.
            String name = item instanceof Resource ? ((Resource) item).getResourceName() : item.toString();
            names.add(new File(name).getName());
        }
        return names;
    }

    private static TreeSet<String> set(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    @Test
    public void readsFileUrlClasspathAndZipResources() throws Exception {
        File file = tmp.newFile("r.txt");
        Files.write(file.toPath(), "text".getBytes());
        FileResource fileResource = new FileResource(file.getPath());
        assertEquals("text", read(fileResource));
        // The file resource's URL must equal the one built from the same File through toURI.
        assertEquals(file.toURI().toURL(), fileResource.getURL());

        UrlResource url = new UrlResource();
        // A UrlResource with no URL set must return null here rather than throw.
        assertNull(url.getURL());
        url.setUrl(file.toURI().toURL().toString());
        assertEquals("text", read(url));
        // getResourceName must give the local file path, not the file: URL text.
        assertEquals(file.getPath(), url.getResourceName());

        ClasspathResource found = new ClasspathResource("/indexed/a.xml", getClass());
        assertEquals("<a/>", read(found));
        assertTrue(found.getURL().getPath().endsWith("indexed/a.xml"));
        ClasspathResource missing = new ClasspathResource("none.xml", getClass());
        // A name that cannot be found must fail in both accessors. getInputStream throws
        // FileNotFoundException, getURL throws MalformedURLException, and both name the resource.
        try {
            missing.getInputStream();
            fail("a missing resource was opened");
        } catch (FileNotFoundException expected) {
            assertTrue(expected.getMessage().contains("none.xml"));
        }
        try {
            missing.getURL();
            fail("a missing resource has a URL");
        } catch (MalformedURLException expected) {
            assertTrue(expected.getMessage().contains("none.xml"));
        }

        File zip = tmp.newFile("r.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("e.txt"));
        out.write("zipped".getBytes());
        // Closing the stream writes the zip's central directory, without which ZipFile could not
        // open the archive.
        out.close();
        ZipFile zipFile = new ZipFile(zip);
        ZipEntryResource entry = new ZipEntryResource(zipFile, zipFile.getEntry("e.txt"));
        assertEquals("zipped", read(entry));
        // Zip entries offer content but no URL.
        try {
            entry.getURL();
            fail("a zip entry has a URL");
        } catch (UnsupportedOperationException expected) {
            zipFile.close();
        }
    }

    @Test
    public void fileResourceParsesAsTheEncodingDeclarationSays() throws Exception {
        File file = tmp.newFile("latin.xml");
        // Encoded in ISO-8859-1, é is the single byte 0xE9, which is not valid UTF-8. The text
        // comes back as café only if the input source leaves decoding to the parser, which follows
        // the encoding declaration.
        Files.write(file.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>caf\u00e9</a>"
                .getBytes(StandardCharsets.ISO_8859_1));
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new FileResource(file).getInputSource());
        assertEquals("caf\u00e9", doc.getDocumentElement().getTextContent());
    }

    @Test
    public void resolvesResourceLabels() {
        Properties labels = new Properties();
        labels.setProperty("title", "Title");
        // A "res:" prefix marks a key to look up in labels. An unknown key gives null, and text
        // without the prefix is returned unchanged.
        assertEquals("Title", StringResourceUtil.getDisplayLabel("res:title", labels));
        assertNull(StringResourceUtil.getDisplayLabel("res:none", labels));
        assertEquals("plain", StringResourceUtil.getDisplayLabel("plain", labels));
    }

    @Test
    public void fileIndexerDescendsToTheGivenDepth() throws Exception {
        tmp.newFolder("one", "two");
        tmp.newFile("top.txt");
        tmp.newFile("one/mid.txt");
        tmp.newFile("one/two/low.txt");
        GenericFileIndexer indexer = new GenericFileIndexer(tmp.getRoot());
        // The tree is top.txt and one/ at the root, mid.txt and two/ in one, and low.txt in two.
        // The no-argument call stays at the top level. Depth 1 adds one level of children, namely
        // mid.txt and two.
        assertEquals(set("one", "top.txt"), names(indexer.findFiles()));
        assertEquals(set("mid.txt", "one", "top.txt", "two"), names(indexer.findFiles(tmp.getRoot(), 1)));
        indexer.setFileFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".txt");
            }
        });
        // A depth of -1 walks the whole tree. With the .txt filter, folders are left out of the
        // result yet still descended into, since low.txt two levels down is found.
        assertEquals(set("low.txt", "mid.txt", "top.txt"), names(indexer.findFiles(tmp.getRoot(), -1)));
    }

    @Test
    public void classpathIndexersWalkFoldersOrTakeOneResource() throws Exception {
        // Recursive indexing returns the sub folder itself as well as its b.xml. Naming a single
        // file instead returns just that resource.
        assertEquals(set("a.xml", "b.xml", "list.txt", "sub"),
                names(new GenericClasspathFileIndexer("/indexed", true).findFiles()));
        Collection<Resource> single = new GenericClasspathFileIndexer("/indexed/a.xml", true).findFiles();
        assertEquals("<a/>", read(single.iterator().next()));
        // GenericClasspathResource lists only the top level, so b.xml inside sub is absent. The
        // "/with space" cases check that a space in the classpath location is handled.
        assertEquals(set("a.xml", "list.txt", "sub"), names(new GenericClasspathResource("/indexed").findFiles()));
        assertEquals(1, new GenericClasspathResource("/indexed/a.xml").findFiles().size());
        assertEquals(set("c.xml"), names(new GenericClasspathFileIndexer("/with space", false).findFiles()));
        assertEquals(set("c.xml"), names(new GenericClasspathResource("/with space").findFiles()));
        try {
            // An unknown name must fail as a RuntimeException that quotes the name.
            new GenericClasspathResource("/none").findFiles();
            fail("an unknown name was indexed");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("/none"));
        }
    }

    @Test
    public void fileResourceUtilListsFoldersAndResolvesClasspathNames() throws Exception {
        tmp.newFolder("sub");
        File deep = tmp.newFile("sub/deep.txt");
        File top = tmp.newFile("top.txt");
        List files = new ArrayList(FileResourceUtil.getFilesInDir(tmp.getRoot(), null, true));
        assertEquals(set("deep.txt", "sub", "top.txt"), names(files));
        // In recursive listings a folder's contents precede the folder: deep.txt sits directly
        // before sub.
        assertEquals(files.indexOf(deep) + 1, files.indexOf(deep.getParentFile()));
        // Non-recursive listing of the root gives sub and top.txt only.
        assertEquals(2, FileResourceUtil.getFilesInDir(tmp.getRoot(), null, false).size());
        try {
            FileResourceUtil.getFilesInDir(top, null, false);
            fail("a file was listed as a folder");
        } catch (ResourceException expected) {
            assertTrue(expected.getMessage().contains("top.txt"));
        }
        // A "classpath:" prefix resolves to a file found on the classpath, also when the path
        // contains a space. A name without the prefix becomes a plain relative File.
        assertTrue(FileResourceUtil.getResource(getClass(), "classpath:/indexed/a.xml").isFile());
        assertTrue(FileResourceUtil.getResource(getClass(), "classpath:/with space/c.xml").isFile());
        assertEquals(new File("x/y.txt"), FileResourceUtil.getResource(getClass(), "x/y.txt"));
    }

    @Test
    public void writesReadsAndResolvesListFiles() throws Exception {
        tmp.newFolder("in", "sub");
        tmp.newFile("in/a.xml");
        tmp.newFile("in/sub/b.xml");
        tmp.newFile("in/c.txt");
        Collection<String> listed = ListFileUtils.listFiles(new File(tmp.getRoot(), "in"), new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
        }, "/");
        // Only .xml files pass the filter. Each entry is the "/" prefix plus the path relative to
        // the folder, a.xml before sub/b.xml.
        assertEquals(Arrays.asList("/a.xml", "/sub/b.xml"), listed);
        File listFile = new File(tmp.getRoot(), "list.txt");
        ListFileUtils.writeList(listed, listFile.getPath());
        // writeList followed by readList must give back the same list in the same order.
        assertEquals(listed, ListFileUtils.readList(new FileResource(listFile)));

        ListClasspathIndexer indexer = new ListClasspathIndexer();
        indexer.setListFile("/indexed/list.txt");
        List<String> contents = new ArrayList<String>();
        for (Resource resource : indexer.findFiles()) {
            contents.add(read(resource));
        }
        // The list file's entries are opened in listed order, giving a.xml then sub's b.xml.
        assertEquals(Arrays.asList("<a/>", "<b/>"), contents);
        indexer.setListFile("/indexed/sub");
        Resource inFolder = indexer.findFilesInFolder().iterator().next();
        // Given a folder, findFilesInFolder yields resources whose names carry the full classpath
        // path.
        assertEquals("/indexed/sub/b.xml", inFolder.getResourceName());
    }
}
