package com.ibm.db2.jcc;

import stubs.jdbc.HsqldbStandInDriver;

/**
 * STAND-IN for IBM's DB2 driver: accepts
 * jdbc:db2://server:port/db:currentSchema=schema; and connects to an
 * in-memory HSQLDB database named db, without contacting the server.
 */
public class DB2Driver extends HsqldbStandInDriver {

    static {
        register(new DB2Driver());
    }

    public DB2Driver() {
        super("jdbc:db2://[^/]+/(\\w+)(?::.*)?", false);
    }
}
