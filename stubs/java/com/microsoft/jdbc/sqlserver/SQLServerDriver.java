package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for Microsoft's SQL Server driver: accepts
 * jdbc:microsoft:sqlserver://server:port?database=db;user=u;password=p and
 * connects to an in-memory HSQLDB database named db as u with p, without
 * contacting the server.
 */
public class SQLServerDriver extends HsqldbStandInDriver {

    private static final Pattern URL = Pattern.compile(
            "jdbc:microsoft:sqlserver://[^:?;]+(?::\\d+)?\\?database=(\\w+)((?:;\\w+=[^;]*)*)");

    static {
        register(new SQLServerDriver());
    }

    protected String databaseName(String url, Properties info) {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            return null;
        }
        for (String attribute : m.group(2).split(";")) {
            int eq = attribute.indexOf('=');
            if (eq > 0) {
                info.setProperty(attribute.substring(0, eq), attribute.substring(eq + 1));
            }
        }
        return m.group(1);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        Connection con = super.connect(url, info);
        return null == con ? null : allowingIdentityInsert(con);
    }
}
