/*
 * Tests XmlIndividualizer, which rewrites XML copies with fresh GUIDs, a supplied contextId and
 * zeroed dbID and dbVersion. The tests drive it three ways. main runs in-process on a template
 * folder and an ids file. main also runs in a child JVM to capture console output and check
 * charset handling. individualize and unversion run on streams via the run helper. The guids
 * helper extracts every GUID-shaped value in document order so tests can compare how values were
 * mapped.
 */
package com.solnotor.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlIndividualizerTest {

    private static final String GUID_A = "6F9619FF-8B86-D011-B42D-00C04FC964FF";

    private static final String GUID_B = "7A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9";

    /**
     * Matches five hex groups of 8, 4, 4, 4 and 12 digits in either case. It is used both to
     * extract GUIDs and, embedded in regexes, to match whole output documents.
     */
    private static final Pattern GUID = Pattern.compile(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String run(XmlIndividualizer individualizer, String xml, String contextId) throws IOException {
        InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        // Input is encoded as UTF-8, and parseISToString turns the resulting stream back into text
        // for comparison.
        return individualizer.parseISToString(individualizer.individualize(in, contextId));
    }

    private static List<String> guids(String xml) {
        List<String> result = new ArrayList<String>();
        Matcher m = GUID.matcher(xml);
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    @Test
    public void commandLineWritesOneFilePerTemplateAndId() throws Exception {
        File templates = tmp.newFolder("templates");
        // GUID_A appears twice, as a's guid and as b's ref, so both must map to one new value.
        // GUID_B maps to a different one, which is why the first two extracted GUIDs are equal and
        // the third differs.
        String template = "<a contextId=\"t\" dbID=\"42\" dbVersion=\"3\" guid=\"" + GUID_A + "\">"
                + "<b ref=\"" + GUID_A + "\" guid=\"" + GUID_B + "\"/></a>";
        Files.write(new File(templates, "One.xml").toPath(), template.getBytes());
        Files.write(new File(templates, "Two.XML").toPath(), template.getBytes());
        File ids = tmp.newFile("ids.txt");
        Files.write(ids.toPath(), "joe\nann\n".getBytes());

        XmlIndividualizer.main(new String[] {ids.getPath(), templates.getPath()});

        for (String name : new String[] {"One", "Two"}) {
            for (String id : new String[] {"joe", "ann"}) {
                String xml = new String(Files.readAllBytes(new File(templates, name + "_" + id + ".xml").toPath()));
                // Each copy's contextId becomes the decimal hashCode of its id string.
                assertTrue(xml.contains("contextId=\"" + id.hashCode() + "\""));
                assertTrue(xml.contains("dbID=\"0\" dbVersion=\"0\""));
                List<String> guids = guids(xml);
                assertEquals(3, guids.size());
                assertFalse(guids.contains(GUID_A) || guids.contains(GUID_B));
                assertEquals(guids.get(0), guids.get(1));
                assertNotEquals(guids.get(0), guids.get(2));
            }
        }
        // Two templates times two ids give four outputs named template_id.xml, plus the two
        // templates, 6 files in all. The ids file lives outside this folder.
        assertEquals(6, templates.list().length);
    }

    @Test
    public void commandLineReportsMissingTemplate() throws Exception {
        File missing = new File(tmp.getRoot(), "nothing");
        // Running main in a separate JVM lets the test read its merged stdout and stderr and its
        // exit status. The status must be 0 even though the template is missing.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), XmlIndividualizer.class.getName(),
                "joe", missing.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        assertTrue(out.contains("[ERROR] The data template file or directory doesn't exist: " + missing.getAbsolutePath()));
        assertTrue(out.contains("Usage: java XmlIndividualizer"));
    }

    @Test
    public void commandLineKeepsNonAsciiTextWhereTheDefaultCharsetIsNotUtf8() throws Exception {
        File template = tmp.newFile("T.xml");
        Files.write(template.toPath(), "<a name=\"Ren\u00e9e\"/>".getBytes(StandardCharsets.UTF_8));
        // The child JVM's default charset is forced to ISO-8859-1. The UTF-8 template must come
        // back byte-for-byte as UTF-8, so the tool cannot rely on the default charset.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dfile.encoding=ISO-8859-1", "-cp", System.getProperty("java.class.path"),
                XmlIndividualizer.class.getName(), "joe", template.getPath()).redirectErrorStream(true).start();
        // Draining the child's output before waitFor keeps the child from blocking on a full pipe.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        byte[] out = Files.readAllBytes(new File(tmp.getRoot(), "T_joe.xml").toPath());
        assertEquals("<a name=\"Ren\u00e9e\"/>", new String(out, StandardCharsets.UTF_8).trim());
    }

    @Test
    public void oneInstanceTranslatesTheSameGuidAlikeAcrossDocuments() throws Exception {
        XmlIndividualizer individualizer = new XmlIndividualizer();
        String first = run(individualizer, "<a guid=\"" + GUID_A + "\"/>", null);
        String second = run(individualizer, "<b ref=\"" + GUID_A + "\"/>", null);
        assertEquals(guids(first), guids(second));
        // One instance keeps its mapping across documents. A fresh instance must produce a
        // different GUID for the same input.
        assertNotEquals(guids(first), guids(run(new XmlIndividualizer(), "<a guid=\"" + GUID_A + "\"/>", null)));
    }

    @Test
    public void caseAndHouseholdGuidsAreTranslatedWhole() throws Exception {
        String xml = run(new XmlIndividualizer(), "<a c1=\"HH1234567S12_12345_123456\" c2=\"H1234567S12_12345_123456\""
                + " h1=\"HH1234567S12_12345\" h2=\"H1234567S12_12345\"/>", null).trim();
        // All four identifier forms must be replaced whole by GUIDs, with nothing of the original
        // left around them. Each distinct input gets its own value, giving 4 distinct GUIDs.
        assertTrue(xml, xml.matches("<a c1=\"" + GUID + "\" c2=\"" + GUID + "\" h1=\"" + GUID + "\" h2=\"" + GUID + "\"/>"));
        assertEquals(4, new java.util.HashSet<String>(guids(xml)).size());
    }

    @Test
    public void aGuidThatStartsAnotherLeavesTheLongerOneWhole() throws Exception {
        XmlIndividualizer individualizer = new XmlIndividualizer();
        // The value in a is a prefix of the one in b. Both must still be replaced whole and
        // differently.
        String xml = run(individualizer, "<h a=\"H12345678S1_12345\" b=\"H12345678S1_123456\"/>", null).trim();
        assertTrue(xml, xml.matches("<h a=\"" + GUID + "\" b=\"" + GUID + "\"/>"));
        List<String> guids = guids(xml);
        assertNotEquals(guids.get(0), guids.get(1));
        // Translated alone by the same instance, the longer value gets the same GUID as before.
        // This shows it was mapped as one value, not as the shorter value plus a tail.
        assertEquals(guids.subList(1, 2), guids(run(individualizer, "<h b=\"H12345678S1_123456\"/>", null)));
    }

    @Test
    public void eachEmptyGuidGetsItsOwnGuid() throws Exception {
        // Empty guid attributes do not share one mapping: each receives its own new GUID.
        String xml = run(new XmlIndividualizer(), "<a guid=\"\"><b guid=\"\"/></a>", null);
        List<String> guids = guids(xml);
        assertEquals(2, guids.size());
        assertNotEquals(guids.get(0), guids.get(1));
    }

    @Test
    public void contextIdIsReplacedOrSetOnFamily() throws Exception {
        XmlIndividualizer individualizer = new XmlIndividualizer();
        // Existing contextId attributes are overwritten, including an empty one.
        assertEquals("<a contextId=\"u1\"><b contextId=\"u1\"/></a>",
                run(individualizer, "<a contextId=\"x\"><b contextId=\"\"/></a>", "u1").trim());
        // An asi:Family element without contextId gains one. The expected text fixes the exact
        // output: a space remains before '>', and the nested self-closing Family gets none.
        assertEquals("<asi:Family contextId=\"u1\" ><asi:Family/></asi:Family>",
                run(individualizer, "<asi:Family><asi:Family/></asi:Family>", "u1").trim());
    }

    @Test
    public void unversionZeroesIdsAndKeepsGuids() throws Exception {
        XmlIndividualizer individualizer = new XmlIndividualizer();
        String xml = "<a dbID=\"12\" dbVersion=\"5\" guid=\"" + GUID_A + "\"/>";
        InputStream out = individualizer.unversion(new ByteArrayInputStream(xml.getBytes()));
        // unversion zeroes dbID and dbVersion but leaves the GUID untouched.
        assertEquals("<a dbID=\"0\" dbVersion=\"0\" guid=\"" + GUID_A + "\"/>", individualizer.parseISToString(out).trim());
    }
}
