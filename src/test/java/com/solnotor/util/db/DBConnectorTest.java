package com.solnotor.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Connections through DBConnector.FACTORY, with the stand-in drivers of stubs/.
 */
public class DBConnectorTest {

    private static final String IMPL = "com.solnotor.util.db.DBConnectorImpl";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Properties props(String driver, String datasource) {
        Properties props = new Properties();
        props.setProperty(DBConnectorImpl.DRIVER_KEY, driver);
        props.setProperty(DBConnectorImpl.DATASOURCE_KEY, datasource);
        props.setProperty(DBConnectorImpl.FILENAME_KEY, "");
        props.setProperty(DBConnectorImpl.SERVER_KEY, "dbhost");
        props.setProperty(DBConnectorImpl.PORT_KEY, "1433");
        props.setProperty(DBConnectorImpl.USER_ID_KEY, "joe");
        props.setProperty(DBConnectorImpl.PASSWORD_KEY, "secret");
        props.setProperty(DBConnectorImpl.SCHEMA_KEY, "PUBLIC");
        return props;
    }

    private static void assertRunsSql(Properties props) throws Exception {
        Connection con = DBConnector.FACTORY.getConnector(IMPL, props).getConnection();
        Statement stmt = con.createStatement();
        stmt.execute("CREATE TABLE t (id INTEGER, name VARCHAR(10))");
        stmt.execute("INSERT INTO t VALUES (1, 'one')");
        ResultSet rs = stmt.executeQuery("SELECT name FROM t WHERE id = 1");
        assertTrue(rs.next());
        assertEquals("one", rs.getString(1));
        con.close();
    }

    @Test
    public void connectsThroughEachOfTheFourDrivers() throws Exception {
        assertRunsSql(props(DBConnectorImpl.JDBC_ODBC_DRIVER, "jdbc:odbc:sales"));
        assertRunsSql(props(DBConnectorImpl.TDS_DRIVER, "tds"));
        assertRunsSql(props(DBConnectorImpl.JDBC_DRIVER, "mssales"));
        Properties db2 = props(DBConnectorImpl.DB2_DRIVER, "db2sales");
        assertRunsSql(db2);

        db2.setProperty(DBConnectorImpl.PASSWORD_KEY, "wrong");
        try {
            DBConnector.FACTORY.getConnector(IMPL, db2).getConnection();
            fail("a wrong password was accepted");
        } catch (BaseException expected) {
            assertTrue(expected.getCause() instanceof SQLException);
        }
    }

    @Test
    public void reportsMissingKeysAndUnknownDrivers() throws Exception {
        Properties props = props(DBConnectorImpl.TDS_DRIVER, "tds2");
        props.remove(DBConnectorImpl.PORT_KEY);
        try {
            DBConnector.FACTORY.getConnector(IMPL, props).getConnection();
            fail("a missing port was accepted");
        } catch (MissingPropertyException expected) {
            assertTrue(expected.getMessage().contains(DBConnectorImpl.PORT_KEY));
        }
        try {
            DBConnector.FACTORY.getConnector(IMPL, props("org.hsqldb.jdbc.JDBCDriver", "x")).getConnection();
            fail("a fifth driver was accepted");
        } catch (UnknownDriverException expected) {
            assertTrue(expected.getMessage().contains("org.hsqldb.jdbc.JDBCDriver"));
        }
        try {
            DBConnector.FACTORY.getConnector(IMPL, props("no.such.Driver", "x"));
            fail("a missing driver class was accepted");
        } catch (BaseException expected) {
            assertTrue(expected.getCause() instanceof ClassNotFoundException);
        }
    }

    @Test
    public void logsIntoTheNamedFile() throws Exception {
        File logFile = new File(tmp.getRoot(), "jdbc.log");
        Properties props = props(DBConnectorImpl.JDBC_ODBC_DRIVER, "jdbc:odbc:logged");
        props.setProperty(DBConnectorImpl.FILENAME_KEY, logFile.getPath());
        try {
            DBConnector.FACTORY.getConnector(IMPL, props).getConnection().close();
            DriverManager.getLogWriter().flush();
            assertTrue(new String(Files.readAllBytes(logFile.toPath())).contains("jdbc:odbc:logged"));
        } finally {
            DriverManager.setLogWriter(null);
        }
    }
}
