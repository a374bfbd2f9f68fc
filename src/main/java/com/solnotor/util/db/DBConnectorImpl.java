package com.solnotor.util.db;

import com.solnotor.util.ValidationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The constructor is visible only within the package.
 * <code>DBConnector.FACTORY</code> can instantiate new instances.
 *
 */
public class DBConnectorImpl
implements DBConnector
{
    /**
     * This is the name of the JDBC-ODBC driver.  The datasource
     * property holds the complete connect string for it.
     */
    public static final String JDBC_ODBC_DRIVER =
        "sun.jdbc.odbc.JdbcOdbcDriver";

    /**
     * This is the name of the driver used for direct connections with
     * SQL Server
     */
    public static final String JDBC_DRIVER =
        "com.microsoft.jdbc.sqlserver.SQLServerDriver";

    /**
     * This is the DB2 driver.
     * Connection: jdbc:db2://server:port/datasource:currentSchema=schema;
     */
    public static final String DB2_DRIVER =
        "com.ibm.db2.jcc.DB2Driver";

    /**
     * This is the name of the i-net TDS driver.<br>
     * <br>
     * <b>Connecting</b>:<br>
     * JDBC Driver: com.inet.tds.TdsDriver<br>
     * Connection:  jdbc:inetdae7:server:port?database=datasource<br>
     * <br>
     */
    public static final String TDS_DRIVER =
        "com.inet.tds.TdsDriver";


    /**
     * This key can be used get the value for the schema that is to be
     * accessed.  It will only be used if you specify the DB2_DRIVER,
     * in which case it is required.
     */
    public static final String SCHEMA_KEY =
        "com.advisorsoftware.usage.DBConnector.schema";

    /**
     * This key can be used to get the value for the file to which
     * the JDBC driver will write logging information.  An empty
     * value disables the log file.
     */
    public static final String FILENAME_KEY =
        "com.advisorsoftware.usage.DBConnector.logfilename";

    /**
     * This key can be used to get the value for user id of the
     * JDBC user for the driver manager.  Used by the TDS, SQL Server
     * and DB2 drivers.  (ODBC uses the connect string)
     */
    public static final String USER_ID_KEY =
        "com.advisorsoftware.usage.DBConnector.userId";

    /**
     * This key can be used to get the value for password of the
     * JDBC user for the driver manager.  Used by the TDS, SQL Server
     * and DB2 drivers.  (ODBC uses the connect string)
     */
    public static final String PASSWORD_KEY =
        "com.advisorsoftware.usage.DBConnector.password";

    /**
     * This key can be used to get the value for the port of the
     * database server.  Used by the TDS, SQL Server and DB2 drivers.
     * (ODBC uses the connect string)
     */
    public static final String PORT_KEY =
        "com.advisorsoftware.usage.DBConnector.port";

    /**
     * This key can be used get the value for JDBC driver name.
     */
    public static final String DRIVER_KEY =
        "com.advisorsoftware.usage.DBConnector.driver";

    /**
     * This key can be used to get the value for the datasource
     * from the properties.  With the JDBC-ODBC driver it holds the
     * complete JDBC connect string; with the other drivers it is
     * the database name.
     */
    public static final String DATASOURCE_KEY =
        "com.advisorsoftware.usage.DBConnector.datasource";

    /**
     * This key can be used to get the value for the database server
     * from the properties.
     */
    public static final String SERVER_KEY =
        "com.advisorsoftware.usage.DBConnector.server";

    /**
     * Names of the connection types.
     */
    public static final String JDBC = "JDBC";
    public static final String ODBC = "ODBC";
    public static final String TDS = "TDS";

    /**
     * Properties used to configure the instance.
     */
    private Properties props;

    /**
     * The log writer that this connector last handed to the DriverManager.
     */
    private PrintWriter logWriter;

    /**
     * Constructor
     */
    protected DBConnectorImpl()
    {
    }

    /**
     * Gets a connection.
     *
     * @return The java.sql.Connection for database transactions.
     *
     * @throws com.solnotor.util.db.BaseException  The exception
     */
    public Connection getConnection()
    throws BaseException
    {
        // All three keys are read on every call, so each must be present even when logging is not
        // wanted. An empty file name turns logging off, but a missing key throws
        // MissingPropertyException.
        String datasource = getProperty(DATASOURCE_KEY);
        String driver = getProperty(DRIVER_KEY);
        String filename = getProperty(FILENAME_KEY);
        try
        {
            // If the filename is not empty, log to it.
            if ((filename != null) && (! filename.equals("")))
            {
                File f = new File(filename);
                // A new PrintWriter creates or truncates the file on every call, so the log starts
                // over with each connection. setLogWriter applies to the whole DriverManager, not
                // just this connector.
                PrintWriter pw = new PrintWriter(f);
                DriverManager.setLogWriter(pw);
                // The writer that this connector set on an earlier call is closed once replaced.
                if (logWriter != null) {
                    logWriter.close();
                }
                logWriter = pw;
            }

            // If the driver is sun.jdbc.odbc.JdbcOdbcDriver then we don't have
            // to worry about UID or PWD, they are in the connect string.
            if (JDBC_ODBC_DRIVER.equals(driver))
            {
                // The datasource is the full connect string here, and the user, password, server
                // and port keys are never read, so they may be absent.
                return DriverManager.getConnection(datasource);
            }
            // The i-net driver requires:
            //    jdbc:inetdae7:<server_name>:<port>?database=<dbname>
            else if (TDS_DRIVER.equals(driver))
            {
                // Server and port are read only in the branches that need them. Example: server
                // "dbhost", port "1433", datasource "sales" gives
                // jdbc:inetdae7:dbhost:1433?database=sales.
                StringBuffer buffer = new StringBuffer("jdbc:inetdae7:");
                buffer.append(getProperty(DBConnectorImpl.SERVER_KEY))
                    .append(":")
                    .append(getProperty(DBConnectorImpl.PORT_KEY))
                    .append("?database=")
                    .append(datasource);
                // The printed URL holds no credentials, because user and password go to
                // getConnection separately.
                System.out.println("Conencting to database with URL - " + buffer);
                return DriverManager.getConnection(buffer.toString(),
                                                   getProperty(USER_ID_KEY),
                                                   getProperty(PASSWORD_KEY));
            }
            // If the driver is SQL Server then driver requires:
            //    jdbc:microsoft:sqlserver://<server_name>:<port>?database=<dbname>
            //            ;user=<user name>;password=<password>
            else if (JDBC_DRIVER.equals(driver))
            {
                StringBuffer buffer = new StringBuffer("jdbc:microsoft:");
                buffer.append("sqlserver://")
                    .append(getProperty(DBConnectorImpl.SERVER_KEY))
                    .append(":")
                    .append(getProperty(DBConnectorImpl.PORT_KEY))
                    .append("?database=")
                    .append(datasource)
                    .append(";")
                    .append("user=")
                    .append(getProperty(DBConnectorImpl.USER_ID_KEY))
                    .append(";")
                    .append("password=")
                    .append(getProperty(DBConnectorImpl.PASSWORD_KEY));
                // The password is masked in the printed URL.
                System.out.println("Conencting to database with URL - "
                    + buffer.substring(0, buffer.indexOf(";password="))
                    + ";password=****");
                // The single-argument form is used because user and password are already inside
                // the URL.
                return DriverManager.getConnection(buffer.toString());
            }
            // If the driver is (IBM) DB2 then driver requires:
            //    jdbc:db2://<server_name>:<port>/<dbname>
            //            :currentSchema=<schema>;
            else if (DB2_DRIVER.equals(driver))
            {
                String schema = getProperty(SCHEMA_KEY);

                StringBuffer buffer = new StringBuffer("jdbc:db2://");
                buffer.append(getProperty(DBConnectorImpl.SERVER_KEY))
                    .append(":")
                    .append(getProperty(DBConnectorImpl.PORT_KEY))
                    .append("/")
                    .append(datasource)
                    .append(":currentSchema=")
                    .append(schema)
                    .append(";");
                System.out.println("Conencting to database with URL - " + buffer);
                return DriverManager.getConnection(
                    buffer.toString(),
                    getProperty(USER_ID_KEY),
                    getProperty(PASSWORD_KEY));
            }
            else
            {
                // Matching is exact and case-sensitive. A driver that loaded in init but is not
                // one of the four listed classes ends up here.
                throw new UnknownDriverException(
                    "The driver '" + driver + "' is not valid.  " +
                    "Supported drivers are:" + "\n    " +
                    JDBC_DRIVER + "\n    " +
                    JDBC_ODBC_DRIVER + "\n    " +
                    TDS_DRIVER + "\n    " +
                    DB2_DRIVER);
            }
        }
        catch (SQLException e)
        {
            // MissingPropertyException and UnknownDriverException extend BaseException and pass
            // through these catches unwrapped.
            throw new BaseException(e);
        }
        catch (FileNotFoundException e)
        {
            throw new BaseException(e);
        }
    }

    /**
     * Initializes the object.
     *
     * @param props The properties used to initialize this objects.  This
     * can be any structure that contains the properties required to initialize
     * the instance.
     *
     * @throws com.solnotor.util.db.BaseException  Exception thrown
     */
    public void init(java.util.Properties props)
    throws BaseException
    {
        ValidationUtil.checkNotNull(this.getClass(), "init", "props", props);
        // The reference is kept, not copied, and getConnection reads the keys on each call, so
        // later changes to this Properties object affect later connections.
        this.props = props;
        
        // Load the JDBC driver.
        String driver = getProperty(DBConnectorImpl.DRIVER_KEY);
        try
        {
            // Loading the class runs its static initializer, which is where JDBC drivers register
            // with DriverManager. The created instance itself is not kept.
            Class.forName(driver).newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw new BaseException(e);
        }
        catch (InstantiationException e)
        {
            throw new BaseException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new BaseException(e);
        }

    }

    /**
     * Utility method to get a property value.
     *
     * @param key  The key of the property to be retrieved.
     * @return The value for the key.
     * @throws com.solnotor.util.db.MissingPropertyException if
     * no value could be retrieved for the key.
     */
    private String getProperty(String key)
    throws MissingPropertyException
    {
        // Only null counts as missing; an empty value is returned and ends up in the URL as is.
        String prop = props.getProperty(key);
        if (prop == null)
        {
            throw new MissingPropertyException(
                "No value could be retrieved for the key '" + key + "'.");
        }
        return prop;
    }
}
