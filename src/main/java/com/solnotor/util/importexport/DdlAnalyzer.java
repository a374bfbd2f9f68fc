package com.solnotor.util.importexport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Reads the tables of a DDL file and the tables that their foreign keys
 * reference: inline REFERENCES, FOREIGN KEY table constraints and
 * ALTER TABLE ... ADD ... FOREIGN KEY ... REFERENCES statements. Case and
 * quotes are ignored and schema prefixes dropped.
 */
public class DdlAnalyzer {

    private static final Logger logger = Logger.getLogger(DdlAnalyzer.class);

    private static final String NAME = "([\\w.$]+)";

    private static final Pattern CREATE_TABLE = Pattern.compile(
            "^CREATE\\s+(?:\\w+\\s+)*?TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?" + NAME,
            Pattern.CASE_INSENSITIVE);

    private static final Pattern ALTER_TABLE = Pattern.compile(
            "^ALTER\\s+TABLE\\s+(?:ONLY\\s+)?" + NAME + "\\s+ADD\\b.*\\bFOREIGN\\s+KEY\\b",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern REFERENCES = Pattern.compile(
            "\\bREFERENCES\\s+" + NAME, Pattern.CASE_INSENSITIVE);

    /**
     * Tables keyed by lower-case name, in the order of the file.
     */
    private final Map<String, DbTableInfo> tables = new LinkedHashMap<String, DbTableInfo>();

    /**
     * Reads the DDL file.
     *
     * @param sqlFileName the name of the DDL file
     * @throws IOException if the file cannot be read
     */
    public DdlAnalyzer(String sqlFileName) throws IOException {
        String ddl = new String(Files.readAllBytes(Paths.get(sqlFileName)));
        // comments and quotes go first, so that neither hides or splits a statement
        ddl = ddl.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("--[^\\n]*", " ")
                .replaceAll("[\"`\\[\\]]", "");
        for (String statement : ddl.split(";")) {
            analyze(statement.trim());
        }
        logger.info("Read " + tables.size() + " tables from DDL file " + sqlFileName);
    }

    private void analyze(String statement) {
        Matcher create = CREATE_TABLE.matcher(statement);
        Matcher alter = ALTER_TABLE.matcher(statement);
        DbTableInfo table;
        if (create.find()) {
            table = getTable(create.group(1));
        } else if (alter.find()) {
            table = getTable(alter.group(1));
        } else {
            return;
        }
        Matcher references = REFERENCES.matcher(statement);
        while (references.find()) {
            table.getReferencedTables().add(baseName(references.group(1)));
        }
    }

    private DbTableInfo getTable(String qualifiedName) {
        String name = baseName(qualifiedName);
        DbTableInfo table = tables.get(name);
        if (null == table) {
            table = new DbTableInfo(name);
            tables.put(name, table);
        }
        return table;
    }

    /**
     * @return the lower-case table name without its schema prefix
     */
    private static String baseName(String qualifiedName) {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * @return the tables of the DDL file and their references
     */
    public DbInfo getDbInfo() {
        return new DbInfo(new ArrayList<DbTableInfo>(tables.values()));
    }
}
