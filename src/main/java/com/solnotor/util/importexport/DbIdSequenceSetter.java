package com.solnotor.util.importexport;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * Restarts the identity columns of a DB2 destination after the copy, so that
 * new rows get ids past the copied ones: by a script of statements, and by
 * restarting each identity column after its highest value.
 */
public class DbIdSequenceSetter {

    private static final Logger logger = Logger.getLogger(DbIdSequenceSetter.class);

    private final ImpExpProperties props;

    private final ImpExpConnections cons;

    /**
     * Constructor.
     *
     * @param props the import/export settings
     * @param cons the connections; the destination must be open
     */
    public DbIdSequenceSetter(ImpExpProperties props, ImpExpConnections cons) {
        this.props = props;
        this.cons = cons;
    }

    /**
     * Runs the script named by dest.restart.db2.id.sequences.script, if any,
     * then restarts every identity column when dest.restart.db2.id.sequences
     * is true.
     *
     * @throws SQLException if a statement fails
     * @throws FileNotFoundException if the script does not exist
     */
    public void execute() throws SQLException, FileNotFoundException {
        String script = props.getProperty(props.RESTART_DB2_IDS_SCRIPT);
        if (null != script && script.length() > 0) {
            runScript(script);
        }
        if ("true".equalsIgnoreCase(props.getProperty(props.RESTART_DB2_IDS))) {
            restartIdentityColumns();
        }
    }

    private void runScript(String script) throws SQLException, FileNotFoundException {
        logger.info("Running id sequence restart script " + script);
        Statement stmt = cons.getDstDb().getCon().createStatement();
        Scanner statements = new Scanner(new File(script)).useDelimiter(";");
        while (statements.hasNext()) {
            String sql = statements.next().trim();
            if (sql.length() > 0) {
                logger.info(sql);
                stmt.execute(sql);
            }
        }
        statements.close();
        stmt.close();
    }

    private void restartIdentityColumns() throws SQLException {
        DbConnection dst = cons.getDstDb();
        Connection con = dst.getCon();
        String schema = dst.getMetadataSchema();
        DatabaseMetaData md = con.getMetaData();
        Statement stmt = con.createStatement();
        for (DbTableInfo table : new DbInfo(dst).getTables()) {
            String tableName = dst.getSchema() + dst.getDot() + table.getName();
            ResultSet cols = md.getColumns(null, schema, table.getName(), "%");
            while (cols.next()) {
                if (!"YES".equals(cols.getString("IS_AUTOINCREMENT"))) {
                    continue;
                }
                String column = cols.getString("COLUMN_NAME");
                ResultSet max = stmt.executeQuery("SELECT MAX(" + column + ") FROM " + tableName);
                if (max.next() && null != max.getObject(1)) {
                    String alter = "ALTER TABLE " + tableName + " ALTER COLUMN " + column +
                            " RESTART WITH " + (max.getLong(1) + 1);
                    logger.info(alter);
                    stmt.execute(alter);
                }
                max.close();
            }
            cols.close();
        }
        stmt.close();
    }
}
