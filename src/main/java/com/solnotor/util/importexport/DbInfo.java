package com.solnotor.util.importexport;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The tables of a database and their foreign keys, and the order in which
 * they can be loaded: each table after the tables it references.
 */
public class DbInfo {

    private static final Logger logger = Logger.getLogger(DbInfo.class);

    private final List<DbTableInfo> tables;

    /**
     * Tables keyed by lower-case name.
     */
    private final Map<String, DbTableInfo> tablesByName = new HashMap<String, DbTableInfo>();

    /**
     * Reads the tables of the connection's schema, or of its current schema
     * when none is set, and their foreign keys from the JDBC metadata.
     *
     * @param db a connected database
     * @throws SQLException if the metadata cannot be read
     */
    public DbInfo(DbConnection db) throws SQLException {
        this(new ArrayList<DbTableInfo>());
        DatabaseMetaData md = db.getCon().getMetaData();
        String schema = db.getMetadataSchema();
        ResultSet rs = md.getTables(null, schema, "%", new String[] {"TABLE"});
        while (rs.next()) {
            addTable(new DbTableInfo(rs.getString("TABLE_NAME")));
        }
        rs.close();
        for (DbTableInfo table : tables) {
            ResultSet keys = md.getImportedKeys(null, schema, table.getName());
            while (keys.next()) {
                table.getReferencedTables().add(keys.getString("PKTABLE_NAME"));
            }
            keys.close();
        }
        logger.debug("Read " + tables.size() + " tables of schema " + schema);
    }

    /**
     * Constructor for tables known otherwise.
     *
     * @param tables the tables with their references
     */
    public DbInfo(List<DbTableInfo> tables) {
        this.tables = tables;
        for (DbTableInfo table : tables) {
            tablesByName.put(table.getName().toLowerCase(), table);
        }
    }

    private void addTable(DbTableInfo table) {
        tables.add(table);
        tablesByName.put(table.getName().toLowerCase(), table);
    }

    /**
     * @return the tables
     */
    public List<DbTableInfo> getTables() {
        return tables;
    }

    /**
     * @return the lower-case names of all tables, each after the tables it references
     */
    public List<String> getLoadOrder() {
        List<String> names = new ArrayList<String>();
        for (DbTableInfo table : tables) {
            names.add(table.getName());
        }
        return orderForLoad(names);
    }

    /**
     * Reorders table names so that each comes after the tables it references
     * among them. Names that this database does not hold keep their place;
     * a self-reference is ignored and a cycle is broken where it closes.
     *
     * @param names the table names
     * @return the lower-case names in load order
     */
    public List<String> orderForLoad(List<String> names) {
        List<String> pending = new ArrayList<String>();
        for (String name : names) {
            pending.add(name.toLowerCase());
        }
        List<String> result = new ArrayList<String>();
        while (!pending.isEmpty()) {
            addAfterReferences(pending.remove(0), pending, result, new HashSet<String>());
        }
        return result;
    }

    /**
     * Adds a name to the result after the pending names it references,
     * which are taken out of the pending list.
     */
    private void addAfterReferences(String name, List<String> pending, List<String> result,
            Set<String> visiting) {
        visiting.add(name);
        DbTableInfo table = tablesByName.get(name);
        if (null != table) {
            for (String referenced : table.getReferencedTables()) {
                String refName = referenced.toLowerCase();
                if (!visiting.contains(refName) && pending.remove(refName)) {
                    addAfterReferences(refName, pending, result, visiting);
                }
            }
        }
        result.add(name);
    }
}
