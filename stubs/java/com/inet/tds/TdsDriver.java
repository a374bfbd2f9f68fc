package com.inet.tds;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for the i-net TDS driver of SQL Server: accepts
 * jdbc:inetdae7:server:port?database=db and connects to an in-memory HSQLDB
 * database named db, without contacting the server.
 */
public class TdsDriver extends HsqldbStandInDriver {

    static {
        register(new TdsDriver());
    }

    public TdsDriver() {
        super("jdbc:inetdae7:[^:?]+(?::\\d+)?\\?database=(\\w+)", true);
    }
}
