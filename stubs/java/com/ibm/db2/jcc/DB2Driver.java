package com.ibm.db2.jcc;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for IBM's DB2 driver: accepts
 * jdbc:db2://server:port/db:currentSchema=schema; and connects to an
 * in-memory HSQLDB database named db, without contacting the server.
 */
public class DB2Driver extends HsqldbStandInDriver {

    private static final Pattern URL = Pattern.compile("jdbc:db2://[^/]+/(\\w+)(?::.*)?");

    static {
        register(new DB2Driver());
    }

    protected String databaseName(String url, Properties info) {
        Matcher m = URL.matcher(url);
        return m.matches() ? m.group(1) : null;
    }
}
