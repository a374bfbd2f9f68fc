package com.solnotor.util.importexport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

/**
 * Main import/export class.
 */
public class AsiImportExport {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(AsiImportExport.class);

    /**
     * Properties file wrapper.
     */
    private ImpExpProperties props = new ImpExpProperties();

    /**
     * Database manager.
     */
    private ImpExpConnections cons = new ImpExpConnections(props);

    /**
     * Catalog of source database table objects.
     */
    private DbInfo srcDbInfo;

    /**
     * Catalog of destination database table objects.
     */
    private DbInfo dstDbInfo;

    /**
     * Max number of rows to select at a time from source db.
     */
    private int maxSelectRows;

    /**
     * Max number of rows to write at a time to dest db.
     */
    private int maxWriteRows;

    /**
     * Ordered list of names of tables to copy.
     */
    private List<String> tables;

    /**
     * List of tables that are created in the new db.
     */
    private List<String> createdTables;

    /**
     * Indicator that non-existent source tables should be ignored.
     */
    private boolean ignoreNonExistentSourceTables;

    /**
     * Time-zone to use for a source db connection as the default for
     * date-time functions.
     */
    private String srcUtcTimeZoneOffset;

    /**
     * Time-zone to use for a destination db connection as the default for
     * date-time functions.
     */
    private String dstUtcTimeZoneOffset;

    /**
     * Flag indicating if id sequence reset is specified in input properties.
     */
    private boolean idResetSpecified;

    /**
     * HSQLDB version that introduced new DDL.
     */
    private static final double HSQLDB19 = 1.009;

    /**
     * Main entry point.
     *
     * @param args the command-line arguments
     * @throws Exception exception during execution
     */
    public static void main(String[] args) throws Exception {
        
        // start wall clock stop watch
        StopWatch mainStopWatch = new StopWatch();
        // Started before the constructor runs, so the reported time includes connecting and
        // working out the table order.
        mainStopWatch.start();
        
        // assume success unless proven otherwise
        boolean success = true;
        
        // execute
        try { 
       
            AsiImportExport impexp = new AsiImportExport();
            impexp.execute();
            
        } catch (BatchUpdateException buex) {

            // BatchUpdateException extends SQLException, so this handler must stay ahead of the
            // general one, or the per-statement update counts would never be reported.
            success = false;
            
            printSQLException(buex, "BatchUpdateException");
            processUpdateCountsOnError (buex.getUpdateCounts());
            // The chain walk starts at the next exception because the batch exception itself was
            // already printed above.
            for (SQLException ex = buex.getNextException(); null != ex; ex = ex.getNextException()) {
                printSQLException(ex, "SQLException");
            }                

        } catch (SQLException e) { 
            
            success = false;

            for (SQLException ex = e; null != ex; ex = ex.getNextException()) {
                printSQLException(ex, "SQLException");
            }                

        }

        // Only success and SQLException paths reach the timing log. Any other exception, such as
        // an IOException from reading the table list, propagates out of main without it.
        mainStopWatch.stop();
            
        logger.info(AsiImportExport.class.getSimpleName() + " " +
               (success ? "completed" : "FAILED") + " in " +
                DurationFormatUtils.formatDurationWords(
                mainStopWatch.getTime(), true, true)
        );
    }

    /**
     * Exposes detailed batch execution statistics when an error is detected.
     *
     * @param updCounts the update counts reported by the failed batch
     */
    public static void processUpdateCountsOnError (int[] updCounts) {
        // If no statement of a kind is seen, including an empty array, its pair stays at these
        // sentinels and is logged as MAX_VALUE and MIN_VALUE.
        int firstSuccess = Integer.MAX_VALUE;
        int lastSuccess = Integer.MIN_VALUE;
        int firstFailure = Integer.MAX_VALUE;
        int lastFailure = Integer.MIN_VALUE;
       
        for (int i = 0; i < updCounts.length; i++) {
            // SUCCESS_NO_INFO counts as a success even though no row count is known. Drivers that
            // stop at the first failure return a shorter array, so the last entry may be the only
            // failure.
            if (updCounts[i] >= 0 || updCounts[i] == Statement.SUCCESS_NO_INFO) {
                if (firstSuccess > i) {
                    firstSuccess = i;
                }
                
                lastSuccess = i;
            } else if (updCounts[i] == Statement.EXECUTE_FAILED) {
                if (firstFailure > i) {
                    firstFailure = i;
                }
                
                lastFailure = i;
            }
        }
        
        logger.error("Batch error summary (statement references are zero-based)...");
        logger.error("First successful statement: " + firstSuccess);
        logger.error("Last successful statement: " + lastSuccess);
        logger.error("First failing statement: " + firstFailure);
        logger.error("Last failing statement: " + lastFailure);
   }
    
    /**
     * Prints JDBC exception details.
     *
     * @param sqlEx the sql ex
     * @param sqlExceptionType the sql exception type
     */
    private static void printSQLException(SQLException sqlEx, String sqlExceptionType) {
        logger.error(sqlExceptionType + " Message: " + sqlEx.getMessage());
        logger.error(" SQLSTATE: " + sqlEx.getSQLState());        
        logger.error(" Error code: " + sqlEx.getErrorCode());
    }     
    
    /**
     * Constructor method.
     *
     * @throws Exception the exception
     */
    public AsiImportExport() throws Exception {
        
        cons.getSrcDb().connect();
        cons.getDstDb().connect();

        this.srcDbInfo = new DbInfo(cons.getSrcDb());

        this.dstDbInfo = new DbInfo(cons.getDstDb());

        String maxSel = props.getProperty(props.MAX_SELECT_ROWS);

        // A missing property defaults to 1. A non-numeric value throws NumberFormatException and
        // aborts construction.
        this.maxSelectRows = Integer.parseInt( null == maxSel ? "1" : maxSel );

        String maxWrite = props.getProperty(props.MAX_WRITE_ROWS);

        // With the default of 1, or any value below 1, every row is executed and committed on its
        // own, because the batch check is rows >= maxWriteRows.
        this.maxWriteRows = Integer.parseInt( null == maxWrite ? "1" : maxWrite );

        String tableListFile =
                props.getProperty(props.TABLE_LIST_FILENAME, "");

        // if table list file name is a .sql file, generate DdlAnalyzer to derive list
        // otherwise check for explicitly-named list file, else get list from jdbc metadata
        if (tableListFile.toLowerCase().endsWith(".sql")) {
            // The .sql check runs first and ignores case, so "schema.SQL" is also treated as DDL
            // and never as a plain list.
            logger.info("Determining table load order from DDL file: " + tableListFile);

            DdlAnalyzer analyzer =
                new DdlAnalyzer(tableListFile);

            this.tables = analyzer.getDbInfo().getLoadOrder();
        } else if (tableListFile.length() > 0) {

            // Names from the list file are lowercased on read. They are then reordered by the
            // destination's foreign keys, so the user's order is not kept as written.
            logger.info("Tables to copy defined in table list file: " + tableListFile);

            // get ordered table list from file as defined by user;
            // order these tables for load according to foreign key
            // relationships in destination db
            this.tables = dstDbInfo.orderForLoad(
                    tablesFromListFile(tableListFile, props.COMMENT_CHARACTER));
        } else if (null == tableListFile || tableListFile.length() == 0) {

            // Reached only when no list file name is configured, because the property lookup
            // defaults rather than returning null.
            logger.info("Determining table load order from JDBC metadata");

            // get ordered list of tables from source db if table list file
            // name was not specified in properties
            this.tables = this.srcDbInfo.getLoadOrder();
        }
        
        logTableOrder();

        // Tracks HSQLDB destination tables already dropped and recreated in this run, so a name
        // listed twice is not dropped a second time and its copied rows are kept.
        this.createdTables = new ArrayList<String>();

        this.ignoreNonExistentSourceTables =
                props.getProperty(props.IGNORE_NONEXISTENT_SOURCE_TABLES, "false").
                equalsIgnoreCase("true");

        if (ignoreNonExistentSourceTables) {
            logger.info("Ignoring non-existent source tables");
        }

        // get optional source db connection time-zone property
        this.srcUtcTimeZoneOffset =
                props.getProperty(props.SOURCE_UTC_OFFSET);

        // get optional destination db connection time-zone property
        this.dstUtcTimeZoneOffset =
                props.getProperty(props.DEST_UTC_OFFSET);

        // determine if id sequence restart alter statements have been
        // specified; if so, they will be executed upon completion of row copying.
        boolean executeAlterStatements =
                props.getProperty(props.RESTART_DB2_IDS, "false").
                equalsIgnoreCase("true");

        // The reset runs if the flag is true or a script name is non-empty. It only acts for a DB2
        // destination.
        String alterScript =
                props.getProperty(props.RESTART_DB2_IDS_SCRIPT);

        // set resetter creation flag if either switch is set to true, OR
        // an id reset script has been specified
        this.idResetSpecified = executeAlterStatements ||
                (null != alterScript && alterScript.length() > 0);
    }

    /**
     * Logs a list of tables in order of processing.
     */
    private void logTableOrder() {
        logger.info("Table load order will be as follows: ");

        int cntr = 1;
        for (String t : tables) {
            logger.info(cntr + ". " + t);

            cntr++;
        }
    }

    /**
     * Executes the logic for this utility.
     *
     * @throws SQLException the sQL exception
     * @throws ClassNotFoundException the class not found exception
     * @throws FileNotFoundException the file not found exception
     */
    public void execute() throws SQLException, ClassNotFoundException,
            FileNotFoundException {

        logger.info("Source database platform: " +
                cons.getSrcDb().getCon().getMetaData().getDatabaseProductName());

        logger.info("Source database version: " +
                cons.getSrcDb().getCon().getMetaData().getDatabaseProductVersion());

        logger.info("Source URL: " + cons.getSrcDb().getUrl());

        logger.info("Destination database platform: " +
                cons.getDstDb().getCon().getMetaData().getDatabaseProductName());

        logger.info("Destination database version: " +
                cons.getDstDb().getCon().getMetaData().getDatabaseProductVersion());

        logger.info("Destination URL: " + cons.getDstDb().getUrl());

        // Pruning must happen before the copy loop. Otherwise the SELECT against a missing table
        // throws and ends the whole run.
        if (this.ignoreNonExistentSourceTables) {
            this.unlistNonExistentTables();
        }

        // loop through tables and call copy-table method for each
        int tCntr = 1;
        for (String tableName : tables) {
            logger.info("Copying table " + tCntr + " of " + tables.size() +
                    " - " + tableName);

            // The returned row flag is not used. An SQLException here stops all later tables,
            // while tables already copied stay committed.
            copyTable(tableName);

            tCntr++;
        }

        // need to shutdown and compact hsqldb to commit data
        if (cons.getDstDb().getDbPlatform() == DbPlatform.HSQLDB) {
            // SHUTDOWN closes the HSQLDB database. It must stay after the copy loop, and the
            // destination connection is not usable for further statements afterwards.
            logger.info("Shutting down and compacting HSQLDB database");

            Statement stmt = cons.getDstDb().getCon().createStatement();

            stmt.execute("SHUTDOWN COMPACT");
        }
        
        // execute DB2 identity column sequence reset script if specified
        if (cons.getDstDb().getDbPlatform() == DbPlatform.DB2 && 
            idResetSpecified) {
        
            // Runs only after every table is copied and only for a DB2 destination, matching the
            // properties read in the constructor.
            DbIdSequenceSetter resetter =
                    new DbIdSequenceSetter(props, cons);

            resetter.execute();
        }

        // Connections are closed only on this success path.
        cons.getSrcDb().getCon().close();

        cons.getDstDb().getCon().close();
    }

    /**
     * Lists the names of requested source tables that do not exist.
     *
     * @return a list of the names of non-existent tables
     * @throws SQLException the sQL exception
     */
    private List<String> listNonExistentSourceTables() throws SQLException {

        List<String> resultList = new ArrayList<>();

        // get list of objects actually found in db
        List<String> dbTableList = new ArrayList<>();

        // Catalog names are lowercased. A requested name counts as present only when it exactly
        // equals one of them.
        for (DbTableInfo dbTableInfo : this.srcDbInfo.getTables()) {
            dbTableList.add(dbTableInfo.getName().toLowerCase());
        }

        // check list specified in file, adding names of non-existent to output list
        for (String specifiedTableName : this.tables) {

            if (! dbTableList.contains(specifiedTableName)) {

                resultList.add(specifiedTableName.toLowerCase());
            }
        }

        return resultList;
    }

    /**
     * Removes any tables specified in user list that do not exist in source db.
     *
     * @throws SQLException the sQL exception
     */
    private void unlistNonExistentTables() throws SQLException {

        List<String> nonExistentSourceTables = listNonExistentSourceTables();

        if (nonExistentSourceTables.size() > 0) {

            for (String nonTable : nonExistentSourceTables) {
                logger.info(nonTable + " does NOT exist in source");

                // Mutates the load list before copying. List.remove drops only the first equal
                // entry.
                tables.remove(nonTable);
            }
        }
    }

    /**
     * Accepts a table name, copies the table from the source database to
     * the destination and returns true if any rows were found.
     *
     * @param baseTableName the base table name
     * @return true, if rows were found
     * @throws SQLException the sQL exception
     */
    private boolean copyTable(String baseTableName)
        throws SQLException {

        // For example, table "orders" is linked to "orders.txt" in the HSQLDB database directory.
        String delimitedTextFilename = baseTableName + ".txt";

        // Add the schema name onto the table
        String dstTableName =
                cons.getDstDb().getSchema() +
                cons.getDstDb().getDot() +
                baseTableName;

        boolean foundRows = false;

        boolean identityTable = false;

        ResultSet rs = null;

        // set time zone for source connection
        if (null != srcUtcTimeZoneOffset &&
            cons.getSrcDb().getDbPlatform() == DbPlatform.HSQLDB &&
            cons.getSrcDb().getDbVersion() >= HSQLDB19) {

            // SET TIME ZONE is sent on every table copy, and only to HSQLDB 1.009 or later. An
            // offset of "-5" produces SET TIME ZONE INTERVAL '-5:00' HOUR TO MINUTE, so the
            // property holds whole hours.
            Statement setStmt = cons.getSrcDb().getCon().createStatement();

            String srcTimeZoneSetQuery =
                    "SET TIME ZONE INTERVAL '" +
                    srcUtcTimeZoneOffset + ":00' HOUR TO MINUTE";

            setStmt.addBatch(srcTimeZoneSetQuery);

            setStmt.executeBatch();
            setStmt.close();
        }

        // create statements for reading and writing; set autocommit = false for writer
        Statement selStmt = cons.getSrcDb().getCon().createStatement(
                ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

        // set the fetch size to max rows to reduce round-trips
        selStmt.setFetchSize(this.maxSelectRows);

        // Autocommit is off so rows are committed only at batch boundaries and once at the end. It
        // is restored after the final commit.
        cons.getDstDb().getCon().setAutoCommit(false);

        Statement staticStmt = cons.getDstDb().getCon().createStatement();

        String selectSQL = "SELECT * FROM " +
                cons.getSrcDb().getSchema() +
                cons.getSrcDb().getDot() + baseTableName + " ";

        rs = selStmt.executeQuery(selectSQL);

        ResultSetMetaData rsmd = rs.getMetaData();
        int numberOfColumns = rsmd.getColumnCount();
        StringBuffer colNames = new StringBuffer();
        StringBuffer colPlaceHolders = new StringBuffer();

        Vector<Integer> colTypes = new Vector<>();

        // JDBC columns are 1-based. Names, placeholders and types are built in SELECT * order, so
        // insert parameter i always binds source column i.
        for (int i=1; i<=numberOfColumns; i++) {
            if (i>1) {
                colNames.append(",");
                colPlaceHolders.append(",");
            }

            // Handle these HSQLDB reserved keywords
            // Add to any additional ones with logic below
            // Blob table has a Position column
            String colQuote = cons.getDstDb().getDbPlatform() == DbPlatform.HSQLDB &&
                    rsmd.getColumnLabel(i).equalsIgnoreCase("position") ?
                    "\"" : "";

            // Only a column labelled "position" is quoted, and only for an HSQLDB destination.
            colNames.append(colQuote + rsmd.getColumnLabel(i) + colQuote);

            colPlaceHolders.append("?");

            colTypes.add(rsmd.getColumnType(i));

            // A single auto-increment column is enough to treat the whole table as an identity
            // table for SQL Server.
            if (rsmd.isAutoIncrement(i)) {
                identityTable = true;
            }
        }

        // create the HSQLDB class tables from the meta data
        if (cons.getDstDb().getDbPlatform() == DbPlatform.HSQLDB &&
                createdTables.indexOf(baseTableName) == -1) {

            // The batch order matters. The table must be dropped and created before SET TABLE
            // SOURCE and the header can refer to it, and everything runs together at executeBatch.
            staticStmt.addBatch("SET WRITE_DELAY 0 MILLIS");

            // set time zone for destination connection
            if (null != dstUtcTimeZoneOffset &&
                cons.getDstDb().getDbPlatform() == DbPlatform.HSQLDB &&
                cons.getDstDb().getDbVersion() >= HSQLDB19) {

                String dstTimeZoneSetQuery =
                        "SET TIME ZONE INTERVAL '" +
                        dstUtcTimeZoneOffset + ":00' HOUR TO MINUTE";

                staticStmt.addBatch(dstTimeZoneSetQuery);
            }

            // DROP and CREATE use the bare table name, while the INSERT uses the schema-qualified
            // name.
            staticStmt.addBatch("DROP TABLE " + baseTableName + " IF EXISTS");

            String createTable = createHsqldbCreateTableCmnd(
                rsmd, baseTableName, cons.getDstDb().isDelimitedText(), cons.getDstDb().getDbVersion());

            staticStmt.addBatch(createTable);

            if (cons.getDstDb().isDelimitedText()) {

                // An HSQLDB text table reads whatever is already in its file, so the old file is
                // removed before relinking to avoid picking up rows from an earlier run.
                deleteHsqldbDelimitedTextFile(
                    delimitedTextFilename, cons.getDstDb().getUrl());

                StringBuilder linkTable = new StringBuilder();

                linkTable.append("SET TABLE " + baseTableName + " SOURCE ");

                linkTable.append("\"" + delimitedTextFilename);

                // ignore_first=true skips the header line, and fs=\t makes tab the field
                // separator. The full command reads: SET TABLE orders SOURCE
                // "orders.txt;ignore_first=true;fs=\t".
                linkTable.append(";ignore_first=true;fs=\\t\"");

                staticStmt.addBatch(linkTable.toString());

                staticStmt.addBatch(createHsqldbColumnHeaderLine(rsmd, baseTableName));
            }

            staticStmt.executeBatch();

            // Recorded only after the DDL batch succeeded.
            createdTables.add(baseTableName);
        }

        if (cons.getDstDb().getDbPlatform() == DbPlatform.SQLSERVER &&
                identityTable) {
            // SQL Server accepts explicit identity values only while IDENTITY_INSERT is ON, and
            // only one table per session may have it on. That is why it is switched off again
            // after the rows.
            staticStmt.execute("SET IDENTITY_INSERT " + dstTableName + " ON");
        }

        // create prepared statements from result metadata
        PreparedStatement prepdInsStmt =
            cons.getDstDb().getCon().prepareStatement(
                "INSERT INTO " + dstTableName + "(" + colNames.toString() + ") " +
                "VALUES (" + colPlaceHolders.toString() + ")");

        int rows = 0;

        while (rs.next()) {

            foundRows = true;

            rows++;

            // The null check comes first, so the BLOB branch never receives a null value.
            for (int i = 1; i <= numberOfColumns; i++) {
                // note that the ResultSet returns an object reference, and that null may be an
                // acceptable result; null values are bound explicitly with their column type
                if (null == rs.getObject(i)) {
                    prepdInsStmt.setNull(i, rsmd.getColumnType(i));
                // specific handler for IMAGE and BLOB columns
                } else if (rsmd.getColumnTypeName(i).equalsIgnoreCase("IMAGE") ||
                           rsmd.getColumnTypeName(i).equalsIgnoreCase("BLOB")) {
                    prepdInsStmt.setBlob(i, rs.getBlob(i));
                } else {
                    prepdInsStmt.setObject(i, rs.getObject(i), rsmd.getColumnType(i));
                }
            }

            prepdInsStmt.addBatch();

            // With maxWriteRows 500, the batch is executed and committed after rows 500, 1000 and
            // so on. Here rows counts rows since the last commit, not the table total.
            if (rows >= this.maxWriteRows) {
                prepdInsStmt.executeBatch();

                cons.getDstDb().getCon().commit();

                logger.info(rows + " record" + (rows > 1 ? "s" : "") + " inserted");

                rows = 0;

                prepdInsStmt.clearBatch();
            }
        }

        // Closing the statement also closes its result set. All rows have been read by this point.
        selStmt.close();

        // execute batch of records beginning at last loop commit to writer
        if (rows > 0) {
            // Flushes the remainder. For example, 1234 rows at 500 leaves 234 rows, which are
            // committed below.
            prepdInsStmt.executeBatch();
        }

        if (cons.getDstDb().getDbPlatform() == DbPlatform.SQLSERVER &&
                identityTable) {
            staticStmt.execute("SET IDENTITY_INSERT " + dstTableName + " OFF");
        }

        staticStmt.close();

        prepdInsStmt.close();

        cons.getDstDb().getCon().commit();
        
        cons.getDstDb().getCon().setAutoCommit(true);

        // Here rows holds only the final partial batch, not the table total.
        logger.info(rows + " record" + (rows > 1 ? "s" : "") + " inserted");
        
        return foundRows;
    }

    /**
     * Creates a create-table SQL command.
     *
     * @param rsmd the metadata from a result set
     * @param tableName the name of the table
     * @param delimited flag indicating if delimited files to be read
     * @param dbVersion the HSQLDB version of the destination database
     * @return the create table DDL statement
     * @throws SQLException exception for SQL errors
     */
    private String createHsqldbCreateTableCmnd(
            ResultSetMetaData rsmd, String tableName, boolean delimited,
            double dbVersion)
        throws SQLException {

        StringBuilder result = new StringBuilder();

        // determine table type
        String tableType = (delimited ? "TEXT" : "CACHED");

        // build create-table command
        result.append("CREATE " + tableType + " TABLE " + tableName + " (");

        int numberOfColumns = rsmd.getColumnCount();

        for (int i=1; i<=numberOfColumns; i++) {
            if (i > 1) {
                result.append(", ");
            }

            StringBuilder colType = new StringBuilder();

            // Handle these HSQLDB reserved keywords
            // Add to any additional ones with logic below

            // Blob table has a Position column
            String colQuote = rsmd.getColumnLabel(i).equalsIgnoreCase("position") ?
                "\"" : "";

            result.append(colQuote + rsmd.getColumnLabel(i) + colQuote + " ");

            // Uppercased so the type comparisons below ignore case.
            String colTypeName = rsmd.getColumnTypeName(i).toUpperCase();

            // version 1.009 introduced DDL for some data types that did not
            // previously exist
            boolean newHsqldb = dbVersion >= HSQLDB19;

            // this logic maps data types to eliminate unsupported HSQLDB types
            // based on whether or not the datasource is prior to version 1.009
            //
            // note particularly that DECIMAL types must be mapped: this is
            // a highly problematic mapping as whole numbers and floating point
            // will never be exact
            if (colTypeName.equals("BIT") && ! newHsqldb) {
                // The pre-1.009 branches are tested first, so for older versions BIT, DECIMAL,
                // NUMERIC and similar types are substituted before the general cases are reached.
                colType.append("BOOLEAN");
            } else if (colTypeName.equals("BLOB") && ! newHsqldb) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("CLOB") && ! newHsqldb) {
                colType.append("LONGVARCHAR");
            } else if (colTypeName.equals("DECIMAL") && ! newHsqldb) {
                colType.append("BIGINT");
            } else if (colTypeName.equals("FLOAT") && ! newHsqldb) {
                colType.append("DOUBLE");
            } else if (colTypeName.equals("NUMERIC") && ! newHsqldb) {
                colType.append("BIGINT");
            } else if (colTypeName.equals("TINYINT") && ! newHsqldb) {
                colType.append("SMALLINT");
            } else if (colTypeName.equals("DECIMAL") && newHsqldb) {
                // Keeps the source precision and scale. For example, precision 10 and scale 2 give
                // DECIMAL(10,2).
                colType.append("DECIMAL(" + rsmd.getPrecision(i) + "," + rsmd.getScale(i) + ")");
            } else if (colTypeName.equals("IMAGE")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("BLOB")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("ARRAY")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("DATALINK")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("DISTINCT")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("NULL")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("REF")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("STRUCT")) {
                colType.append("LONGVARBINARY");
            } else if (colTypeName.equals("TEXT")) {
                colType.append("LONGVARCHAR");
            } else if (colTypeName.equals("JAVA_OBJECT")) {
                colType.append("OBJECT");
            } else if (colTypeName.equals("VARCHAR")) {
                // Uses the source precision as the length. For example, 255 gives VARCHAR(255).
                colType.append("VARCHAR(" + rsmd.getPrecision(i) + ")");
            } else {
                colType.append(colTypeName.replace(" IDENTITY", ""));
            }

            if (rsmd.isAutoIncrement(i)) {
                // BY DEFAULT still accepts explicit values, so copied identity values are inserted
                // unchanged.
                colType.append(" GENERATED BY DEFAULT AS IDENTITY");
            }

            result.append(colType.toString());
        }

        result.append(")");

        return result.toString();
    }

    /**
     * Creates a command to add column headers to a HSQLDB delimited text file table.
     *
     * @param rsmd the metadata from a result set
     * @param tableName the name of the table
     * @return the set-header statement
     * @throws SQLException exception for SQL errors
     */
    private String createHsqldbColumnHeaderLine(ResultSetMetaData rsmd, String tableName)
        throws SQLException {

        StringBuilder result = new StringBuilder();

        // build set-header command
        result.append("SET TABLE " + tableName + " SOURCE HEADER \"# ");

        int numberOfColumns = rsmd.getColumnCount();

        for (int i=1; i<=numberOfColumns; i++) {
            if (i > 1) {
                result.append("\t");
            }

            result.append(rsmd.getColumnLabel(i));
        }

        result.append("\"");

        return result.toString();
    }

    /**
     * Deletes HSQLDB delimited text file if it already exists.
     *
     * @param fileName the fileName
     * @param url the url
     * @throws SQLException if the file exists and cannot be deleted
     */
    private void deleteHsqldbDelimitedTextFile(String fileName, String url) throws SQLException {
        // With "jdbc:hsqldb:file:/data/db/mydb", the path is "/data/db/mydb", the directory is
        // "/data/db", and the file becomes "/data/db/orders.txt". The path must contain '/', or
        // substring throws.
        String[] urlParts = url.split("jdbc:hsqldb:file:");

        String dbPath = urlParts[urlParts.length-1];

        String dirName = dbPath.substring(0, dbPath.lastIndexOf('/'));

        String fileWithPath = dirName + "/" + fileName;

        File fileToDelete = new File(fileWithPath);

        if (fileToDelete.exists()) {

            if (logger.isDebugEnabled()) {
                logger.debug("Deleting file: " + fileWithPath);
            }

            // Left in place, its old rows would be read into the relinked table.
            if (!fileToDelete.delete()) {
                throw new SQLException("Cannot delete the delimited text file " + fileWithPath);
            }
        }
    }

    /**
     * Reads a list of tables to load from a file in the specified order.
     *
     * @param tableListFilename the table list filename
     * @param commentChar the comment character
     * @return list of tables in file
     * @throws IOException if the file does not exist or cannot be read
     */
    private List<String> tablesFromListFile(String tableListFilename, final String commentChar)
            throws IOException {

        List<String> tablesInFile = new ArrayList<String>();

        File f = new File(null == tableListFilename ? "" : tableListFilename);

        // Checked before opening, so a missing file reports the guidance message instead of a
        // FileNotFoundException.
        if (! f.exists()) {
            throw new IOException(
                    "Cannot read list of tables to process. A file containing " +
                    "a list of tables in the order to be processed must be " +
                    "specified in the properties file."
            );
        }

        String line = null;

        BufferedReader input = new BufferedReader( new FileReader(tableListFilename) );

        try {
            while ( ( line = input.readLine() ) != null ) {

                // Blank lines and lines starting with the comment character are skipped. Names are
                // lowercased but not trimmed, and duplicates are kept.
                if (null != line && line.length() > 0 && ! line.startsWith(commentChar) ) {
                    tablesInFile.add(line.toLowerCase());
                }
            }
        } finally {
            input.close();
        }

        return tablesInFile;
    }
}
