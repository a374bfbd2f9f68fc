/*
 * Checks how configuration properties are loaded, filtered and resolved. Each test writes its
 * settings to a temporary file and points the config-file system property at it, then reads them
 * through ConfigPropertiesRetriever, the prefix and chained filters, or ImpExpProperties. The
 * config helper and tearDown share that one system property. Any test may set it, and tearDown
 * clears it after every test, so each test starts with it unset. The first test relies on that.
 * The import/export test also captures root-logger output to check what gets logged.
 */
package com.solnotor.util.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnotor.util.db.MissingPropertyException;
import com.solnotor.util.importexport.ImpExpProperties;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Without this, a path left by an earlier test would still be set, and the first assertion
        // of readsTheFileNamedByConfigFile would fail.
        System.clearProperty(ConfigPropertiesRetriever.DEFAULT_CONFIG_FILE_PROPERTY);
    }

    private void config(String text) throws Exception {
        File file = tmp.newFile();
        // The text is encoded with the platform default charset, which is harmless here because
        // every test passes ASCII content.
        Files.write(file.toPath(), text.getBytes());
        // Each call replaces the path that any earlier call set within the same test.
        System.setProperty(ConfigPropertiesRetriever.DEFAULT_CONFIG_FILE_PROPERTY, file.getPath());
    }

    @Test
    public void readsTheFileNamedByConfigFile() throws Exception {
        // With the property unset, the retriever must throw MissingPropertyException, and its
        // message must quote the property name as 'config_file'.
        try {
            new ConfigPropertiesRetriever().getProperties();
            fail("an unset config_file was accepted");
        } catch (MissingPropertyException expected) {
            assertTrue(expected.getMessage().contains("'config_file'"));
        }
        config("a=1\n");
        // A new retriever is built after config so that its lookup sees the path just set.
        assertEquals("1", new ConfigPropertiesRetriever().getProperties().getProperty("a"));
    }

    @Test
    public void filtersByPrefixAndMergesChains() {
        Properties all = new Properties();
        all.setProperty("db.url", "u");
        all.setProperty("app.name", "n");
        all.setProperty("other", "o");
        PrefixPropertiesFilter db = new PrefixPropertiesFilter();
        db.setPrefix("db.");
        PrefixPropertiesFilter app = new PrefixPropertiesFilter();
        app.setPrefix("app.");
        app.setStripPrefix(false);
        // Properties.toString gives "{key=value}" for one entry, so the string comparison holds
        // only because each filter keeps exactly one entry. The db filter strips its prefix by
        // default, while the app filter keeps it.
        assertEquals("{url=u}", db.filterProperties(all).toString());
        assertEquals("{app.name=n}", app.filterProperties(all).toString());

        ChainedPropertiesFilter chain = new ChainedPropertiesFilter();
        chain.setFilters(Arrays.<IPropertiesFilter>asList(db, app));
        // Each filter works on the same input and the results are merged: url from db and app.name
        // from app. The key other matches neither filter and is dropped, which leaves 2 entries.
        Properties merged = chain.filterProperties(all);
        assertEquals(2, merged.size());
        assertEquals("u", merged.getProperty("url"));
        assertEquals("n", merged.getProperty("app.name"));
    }

    @Test
    public void importExportTakesAnAlternatePrefixAndHidesPasswords() throws Exception {
        // The source connection is named prod, so source keys resolve from importexport.prod.*.
        // Destination keys resolve from importexport.dest.*, so MAX_WRITE_ROWS reads
        // dest.maxrows=5. other.key lies outside the importexport prefix and falls back to the
        // default "none".
        config("importexport.source.connection.properties=prod\n"
                + "importexport.prod.url=jdbc:hsqldb:mem:prod\nimportexport.prod.password=hidden1\n"
                + "importexport.dest.url=jdbc:hsqldb:mem:d\nimportexport.dest.password=hidden2\n"
                + "importexport.dest.maxrows=5\nother.key=x\n");
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        // The appender collects whatever reaches the root logger while the properties are built
        // and read.
        Logger.getRootLogger().addAppender(appender);
        try {
            ImpExpProperties props = new ImpExpProperties();
            assertEquals("jdbc:hsqldb:mem:prod", props.getProperty(props.SOURCE_URL));
            assertEquals("hidden1", props.getProperty(props.SOURCE_PASSWORD));
            assertEquals("5", props.getProperty(props.MAX_WRITE_ROWS));
            assertEquals("none", props.getProperty("other.key", "none"));
        } finally {
            // The appender is removed in finally so that later tests do not keep writing into this
            // StringWriter.
            Logger.getRootLogger().removeAppender(appender);
        }
        // The log must name the logical key source.url with its value. It must contain neither
        // password value (both contain "hidden") nor the physical key prod.url.
        assertTrue(log.toString().contains("source.url=jdbc:hsqldb:mem:prod"));
        assertFalse(log.toString().contains("hidden"));
        assertFalse(log.toString().contains("prod.url"));
    }
}
