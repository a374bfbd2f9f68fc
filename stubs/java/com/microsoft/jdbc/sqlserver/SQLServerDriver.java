package com.microsoft.jdbc.sqlserver;

import java.util.Properties;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for Microsoft's SQL Server driver: accepts
 * jdbc:microsoft:sqlserver://server:port?database=db;user=u;password=p and
 * connects to an in-memory HSQLDB database named db as u with p, without
 * contacting the server.
 */
public class SQLServerDriver extends HsqldbStandInDriver {

    static {
        register(new SQLServerDriver());
    }

    public SQLServerDriver() {
        super("jdbc:microsoft:sqlserver://[^:?;]+(?::\\d+)?\\?database=(\\w+)(?:;\\w+=[^;]*)*", true);
    }

    protected String databaseName(String url, Properties info) {
        String database = super.databaseName(url, info);
        if (null != database) {
            for (String attribute : url.substring(url.indexOf(';') + 1).split(";")) {
                int eq = attribute.indexOf('=');
                if (eq > 0) {
                    info.setProperty(attribute.substring(0, eq), attribute.substring(eq + 1));
                }
            }
        }
        return database;
    }
}
