package com.solnotor.util.importexport;

import java.util.ArrayList;
import java.util.List;

/**
 * A table and the tables that its foreign keys reference.
 */
public class DbTableInfo {

    private final String name;

    private final List<String> referencedTables = new ArrayList<String>();

    /**
     * Constructor.
     *
     * @param name the name of the table
     */
    public DbTableInfo(String name) {
        this.name = name;
    }

    /**
     * @return the name of the table
     */
    public String getName() {
        return name;
    }

    /**
     * @return the names of the tables that this table's foreign keys reference
     */
    public List<String> getReferencedTables() {
        return referencedTables;
    }
}
