package com.solnotor.util.importexport;

/**
 * The database platforms that the import/export treats apart.
 */
public enum DbPlatform {

    HSQLDB, DB2, SQLSERVER, OTHER;

    /**
     * Works out the platform of a database from its JDBC URL.
     *
     * @param url the JDBC URL
     * @return the platform; OTHER for any database not named here
     */
    public static DbPlatform fromUrl(String url) {
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("jdbc:hsqldb:")) {
            return HSQLDB;
        } else if (lowerUrl.startsWith("jdbc:db2:")) {
            return DB2;
        } else if (lowerUrl.startsWith("jdbc:sqlserver:") ||
                lowerUrl.startsWith("jdbc:microsoft:sqlserver:") ||
                lowerUrl.startsWith("jdbc:jtds:sqlserver:") ||
                lowerUrl.startsWith("jdbc:inetdae7:")) {
            return SQLSERVER;
        }
        return OTHER;
    }
}
