package sun.jdbc.odbc;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for the JDBC-ODBC bridge, which Java no longer has: accepts
 * jdbc:odbc:&lt;datasource&gt; and connects to an in-memory HSQLDB database
 * named after the datasource.
 */
public class JdbcOdbcDriver extends HsqldbStandInDriver {

    private static final Pattern URL = Pattern.compile("jdbc:odbc:([^;]+).*");

    static {
        register(new JdbcOdbcDriver());
    }

    protected String databaseName(String url, Properties info) {
        Matcher m = URL.matcher(url);
        return m.matches() ? m.group(1) : null;
    }
}
