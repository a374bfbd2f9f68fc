package com.inet.tds;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for the i-net TDS driver of SQL Server: accepts
 * jdbc:inetdae7:server:port?database=db and connects to an in-memory HSQLDB
 * database named db, without contacting the server.
 */
public class TdsDriver extends HsqldbStandInDriver {

    private static final Pattern URL = Pattern.compile("jdbc:inetdae7:[^:?]+(?::\\d+)?\\?database=(\\w+)");

    static {
        register(new TdsDriver());
    }

    protected String databaseName(String url, Properties info) {
        Matcher m = URL.matcher(url);
        return m.matches() ? m.group(1) : null;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        Connection con = super.connect(url, info);
        return null == con ? null : allowingIdentityInsert(con);
    }
}
