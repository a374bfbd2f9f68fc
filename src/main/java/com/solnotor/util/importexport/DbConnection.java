package com.solnotor.util.importexport;

import com.solnotor.util.ValidationUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Holds the settings and the connection of one side, source or destination,
 * of the import/export.
 */
public class DbConnection {

    private static final Logger logger = Logger.getLogger(DbConnection.class);

    private final String url;

    private final String username;

    private final String password;

    private final String driverClass;

    private final String schema;

    private final boolean delimitedText;

    private Connection con;

    /**
     * Constructor.
     *
     * @param url the JDBC URL
     * @param username the user name
     * @param password the password
     * @param driverClass the JDBC driver class
     * @param schema the schema of the tables, or null for none
     * @param delimitedText true if HSQLDB tables are to be written as delimited text
     */
    public DbConnection(String url, String username, String password,
            String driverClass, String schema, boolean delimitedText) {
        ValidationUtil.checkNotNull(getClass(), "DbConnection", "url", url);
        this.url = url;
        this.username = username;
        this.password = password;
        this.driverClass = driverClass;
        this.schema = null == schema ? "" : schema;
        this.delimitedText = delimitedText;
    }

    /**
     * Loads the driver class and opens the connection.
     *
     * @throws ClassNotFoundException if the driver class cannot be loaded
     * @throws SQLException if the connection cannot be opened
     */
    public void connect() throws ClassNotFoundException, SQLException {
        if (null != driverClass) {
            Class.forName(driverClass);
        }
        logger.info("Connecting to " + url);
        con = DriverManager.getConnection(url, username, password);
    }

    /**
     * @return the open connection; null before connect
     */
    public Connection getCon() {
        return con;
    }

    /**
     * @return the JDBC URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the schema, empty when unset
     */
    public String getSchema() {
        return schema;
    }

    /**
     * @return the schema whose tables the metadata is read from: the set one, else the
     *         connection's current schema
     * @throws SQLException if the current schema cannot be read
     */
    public String getMetadataSchema() throws SQLException {
        return schema.length() > 0 ? schema : con.getSchema();
    }

    /**
     * @return "." when a schema is set, else "", so that schema + dot + table names a table
     */
    public String getDot() {
        return schema.length() > 0 ? "." : "";
    }

    /**
     * @return the platform worked out from the URL
     */
    public DbPlatform getDbPlatform() {
        return DbPlatform.fromUrl(url);
    }

    /**
     * @return the database version as major + minor / 1000, so 2.7 gives 2.007
     * @throws SQLException if the metadata cannot be read
     */
    public double getDbVersion() throws SQLException {
        DatabaseMetaData md = con.getMetaData();
        return md.getDatabaseMajorVersion() + md.getDatabaseMinorVersion() / 1000.0;
    }

    /**
     * @return true if HSQLDB tables are to be written as delimited text
     */
    public boolean isDelimitedText() {
        return delimitedText;
    }
}
