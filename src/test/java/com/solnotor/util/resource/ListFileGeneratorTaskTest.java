/*
 * Tests ListFileGeneratorTask two ways. The first runs it inside a real Ant project built from the
 * sample build file. The second calls the task directly without Ant. runBuild passes the folder,
 * list file and prefix as user properties and runs the "list" target. The tests then inspect the
 * written list file or the exception raised.
 */
package com.solnotor.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the task in Ant from the sample build file of stubs/.
 */
public class ListFileGeneratorTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh Project is set up for each call. User properties are set before configureProject, so
     * the build file sees them, and Ant does not let the file's own property tasks override them.
     */
    private void runBuild(File directory, File listFile) {
        Project project = new Project();
        project.init();
        project.setUserProperty("list.directory", directory.getPath());
        project.setUserProperty("list.file", listFile.getPath());
        project.setUserProperty("list.prefix", "conf/");
        // This path is relative to the working directory, so the test must run from the project
        // root.
        ProjectHelper.configureProject(project, new File("stubs/sample/list-files.xml"));
        project.executeTarget("list");
    }

    @Test
    public void writesTheMatchingFilesOfTheFolderTree() throws Exception {
        File dir = tmp.newFolder("in");
        tmp.newFile("in/a.xml");
        tmp.newFile("in/a.xml.bak");
        tmp.newFolder("in", "sub", "deep");
        tmp.newFile("in/sub/deep/b.xml");
        File listFile = new File(tmp.getRoot(), "list.txt");

        runBuild(dir, listFile);

        // The assertion fixes both content and order. a.xml.bak is left out, and the file two
        // folders down is found. Each line is the path relative to the folder, with forward
        // slashes, after the conf/ prefix.
        assertEquals(Arrays.asList("conf/a.xml", "conf/sub/deep/b.xml"), Files.readAllLines(listFile.toPath()));
    }

    @Test
    public void failsForAMissingFolderOrAttribute() throws Exception {
        try {
            // The list file sits in a folder named none that does not exist, so writing it must
            // fail as a BuildException that names list.txt.
            runBuild(tmp.getRoot(), new File(tmp.getRoot(), "none/list.txt"));
            fail("a list file in a missing folder was written");
        } catch (BuildException expected) {
            assertTrue(expected.getMessage().contains("list.txt"));
        }
        // Used without a project and with no directory set, execute must throw
        // NullPointerException whose message names 'directory'.
        ListFileGeneratorTask task = new ListFileGeneratorTask();
        task.setGeneratedFile(new File(tmp.getRoot(), "list.txt").getPath());
        try {
            task.execute();
            fail("a task without a directory ran");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("'directory'"));
        }
    }
}
