/*
 * Exercises Checkpoints on files in a temporary folder. The tests save points, reopen the file to
 * see them restored, and then check cleanup: it either archives the file under a name with an
 * underscore and a numeric suffix, or deletes it when asked. They also check that init refuses a
 * file written by another instance, and a line without a comma.
 */
package com.solnotor.util.checkpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckpointsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The instance name is set before init because init compares it with the instance that wrote
     * the file.
     */
    private Checkpoints open(File file, String instance) throws Exception {
        Checkpoints cp = new Checkpoints(file.getPath());
        cp.setInstanceName(instance);
        cp.init();
        return cp;
    }

    @Test
    public void savesReloadsAndArchivesOnCleanup() throws Exception {
        File file = new File(tmp.getRoot(), "cp.txt");
        Checkpoints cp = open(file, "run");
        cp.savePoint("import", "row 10");
        cp.savePoint("export", "start");
        // The archive holds lines such as "row 10,import", so a value containing a comma and an
        // empty value both test the split on reload.
        cp.savePoint("list", "a,b");
        cp.savePoint("empty", "");
        cp.setComplete("export");
        cp.close();

        Checkpoints again = open(file, "run");
        assertEquals("row 10", again.getFinalCheckpointValue("import"));
        assertEquals("a,b", again.getFinalCheckpointValue("list"));
        assertEquals("", again.getFinalCheckpointValue("empty"));
        assertTrue(again.isComplete("export"));
        // A name never saved reports no checkpoints and a null value.
        assertFalse(again.hasExistingCheckpoints("other"));
        assertNull(again.getFinalCheckpointValue("other"));
        again.cleanup();

        assertFalse(file.exists());
        String[] archived = tmp.getRoot().list();
        assertEquals(1, archived.length);
        // The suffix goes between the stem and the extension, so cp.txt becomes cp_ followed by
        // digits, then .txt.
        assertTrue(archived[0], archived[0].matches("cp_\\d+\\.txt"));
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), archived[0]).toPath())).contains("row 10,import"));
    }

    @Test
    public void archivesAFileWithoutExtensionInADottedFolder() throws Exception {
        // The folder name holds a dot but the file name does not, so the suffix must go at the end
        // of "cp" and not at the folder's dot.
        File file = new File(tmp.newFolder("v1.2"), "cp");
        open(file, "run").cleanup();
        assertFalse(file.exists());
        String[] archived = file.getParentFile().list();
        assertEquals(1, archived.length);
        assertTrue(archived[0], archived[0].matches("cp_\\d+"));
    }

    @Test
    public void cleanupDeletesTheFileWhenAsked() throws Exception {
        File file = new File(tmp.getRoot(), "cp.txt");
        Checkpoints cp = open(file, "run");
        cp.savePoint("import", "row 10");
        cp.setDeleteFile(true);
        cp.cleanup();
        // With setDeleteFile(true), cleanup leaves the folder empty and makes no archive.
        assertEquals(0, tmp.getRoot().list().length);
    }

    @Test
    public void refusesAnotherInstancesFileAndIllegalLines() throws Exception {
        File file = new File(tmp.getRoot(), "cp.txt");
        // Once instance "first" has written the file, opening it as "second" fails with a message
        // that names the owner in quotes.
        open(file, "first").close();
        try {
            open(file, "second");
            fail("another instance's file was accepted");
        } catch (CheckpointException expected) {
            assertTrue(expected.getMessage().contains("'first'"));
        }
        // A line without a comma makes init fail with a message that quotes the line.
        Files.write(file.toPath(), "no comma\n".getBytes());
        try {
            open(file, "first");
            fail("an illegal line was accepted");
        } catch (CheckpointException expected) {
            assertTrue(expected.getMessage().contains("no comma"));
        }
    }
}
