package sun.jdbc.odbc;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for the JDBC-ODBC bridge, which Java no longer has: accepts
 * jdbc:odbc:&lt;datasource&gt; and connects to an in-memory HSQLDB database
 * named after the datasource.
 */
public class JdbcOdbcDriver extends HsqldbStandInDriver {

    static {
        register(new JdbcOdbcDriver());
    }

    public JdbcOdbcDriver() {
        super("jdbc:odbc:([^;]+).*", false);
    }
}
