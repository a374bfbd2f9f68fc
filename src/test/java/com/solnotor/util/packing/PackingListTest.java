package com.solnotor.util.packing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackingListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String items(IPackingList list) throws PackingException {
        Map<String, Boolean> items = new TreeMap<String, Boolean>();
        for (PackingItem item : list.getPackingItems()) {
            items.put(item.getName(), item.isIncremental());
        }
        return items.toString();
    }

    private FilePackingList fileList(String text) throws Exception {
        File file = new File(tmp.getRoot(), "packing.txt");
        Files.write(file.toPath(), text.getBytes());
        FilePackingList list = new FilePackingList();
        list.init(Collections.singletonMap(FilePackingList.PACKINGLIST_FILE, file.getPath()));
        return list;
    }

    @Test
    public void readsItemsAndHeaderFromAFile() throws Exception {
        FilePackingList list = fileList("# delivery: build 12\n#no delimiter\n\n# time: 10:30\n"
                + "a.jar\tyes\n   # indented comment\nb.jar\t\tF\n# late: ignored\n");
        assertEquals("{a.jar=true, b.jar=false}", items(list));
        Map<String, String> header = list.getPackingItemsHeader();
        assertEquals("build 12", header.get("delivery"));
        assertEquals("10:30", header.get("time"));
        assertEquals(2, header.size());
    }

    @Test
    public void rejectsIllegalBooleansAndLines() throws Exception {
        for (String line : new String[] {"c.jar\tmaybe", "c.jar", "c.jar\tyes\tno"}) {
            try {
                fileList(line + "\n").getPackingItems();
                fail(line + " was accepted");
            } catch (PackingException expected) {
                assertTrue(expected.getMessage().contains(line.startsWith("c.jar\tm") ? "maybe" : line));
            }
        }
    }

    @Test
    public void impliesItemsFromAFolder() throws Exception {
        tmp.newFolder("sub");
        tmp.newFile("a.txt");
        tmp.newFile("sub/b.txt");
        tmp.newFile("x.tmp");
        ImpliedPackingList list = new ImpliedPackingList();
        list.setDirectory(tmp.getRoot().getPath());
        list.setIncremental(true);
        list.setExclusionFilter(".*\\.tmp");
        assertEquals("{a.txt=true, b.txt=true}", items(list));
        assertEquals("loaded from directory: " + tmp.getRoot().getAbsolutePath(),
                list.getPackingItemsHeader().get("delivery"));
        assertTrue(list.getPackingItemsHeader().get("comment").startsWith("Data loaded from a directory on "));

        list.setDirectory(new File(tmp.getRoot(), "a.txt"));
        try {
            list.getPackingItems();
            fail("a file was taken as a folder");
        } catch (PackingException expected) {
            assertTrue(expected.getMessage().contains("a.txt"));
        }
    }
}
