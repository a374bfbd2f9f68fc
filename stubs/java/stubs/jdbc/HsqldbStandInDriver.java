package stubs.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN, not a real driver: the base of the stand-ins for the JDBC drivers
 * that DBConnectorImpl names, whose drivers and servers cannot be had here.
 * A subclass accepts only its own URL form and names the database in it; the
 * connection is handed on to an in-memory HSQLDB database of that name, with
 * the user and password passed on. No server or port is contacted.
 */
public abstract class HsqldbStandInDriver implements Driver {

    private final Pattern urlForm;

    private final boolean sqlServer;

    /**
     * @param urlForm the URL form of the driver, whose first group is the database
     * @param sqlServer true to let SQL Server's SET IDENTITY_INSERT statements through
     */
    protected HsqldbStandInDriver(String urlForm, boolean sqlServer) {
        this.urlForm = Pattern.compile(urlForm);
        this.sqlServer = sqlServer;
    }

    /**
     * @param url a JDBC URL
     * @param info the connection properties; a subclass adds the user and
     *        password that its URL carries
     * @return the name of the database, or null if the URL is not of this driver's form
     */
    protected String databaseName(String url, Properties info) {
        Matcher m = urlForm.matcher(url);
        return m.matches() ? m.group(1) : null;
    }

    /**
     * Registers a driver with DriverManager, as a real driver does when it is loaded.
     */
    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        Properties props = new Properties();
        if (null != info) {
            props.putAll(info);
        }
        String database = databaseName(url, props);
        if (null == database) {
            return null;
        }
        Connection con = org.hsqldb.jdbc.JDBCDriver.getConnection("jdbc:hsqldb:mem:" + database, props);
        return sqlServer ? allowingIdentityInsert(con) : con;
    }

    public boolean acceptsURL(String url) {
        return null != databaseName(url, new Properties());
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Lets SQL Server's SET IDENTITY_INSERT statements through the statements
     * of a connection: HSQLDB has no such statement and takes explicit
     * identity values anyway.
     */
    private static Connection allowingIdentityInsert(final Connection con) {
        return proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object result = call(con, method, args);
                if (method.getName().equals("createStatement")) {
                    final Statement stmt = (Statement) result;
                    return proxy(Statement.class, new InvocationHandler() {
                        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                            if (m.getName().equals("execute") && a.length == 1 &&
                                    a[0].toString().trim().toUpperCase().startsWith("SET IDENTITY_INSERT")) {
                                return false;
                            }
                            return call(stmt, m, a);
                        }
                    });
                }
                return result;
            }
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(
                HsqldbStandInDriver.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
