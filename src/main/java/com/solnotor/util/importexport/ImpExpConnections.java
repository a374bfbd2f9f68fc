package com.solnotor.util.importexport;

/**
 * The source and destination connections of the import/export, built from
 * the settings of each side.
 */
public class ImpExpConnections {

    private final DbConnection srcDb;

    private final DbConnection dstDb;

    /**
     * Constructor.
     *
     * @param props the import/export settings
     */
    public ImpExpConnections(ImpExpProperties props) {
        this.srcDb = new DbConnection(
                props.getProperty(props.SOURCE_URL),
                props.getProperty(props.SOURCE_USERNAME),
                props.getProperty(props.SOURCE_PASSWORD),
                props.getProperty(props.SOURCE_DRIVERCLASS),
                props.getProperty(props.SOURCE_SCHEMA),
                false);
        this.dstDb = new DbConnection(
                props.getProperty(props.DEST_URL),
                props.getProperty(props.DEST_USERNAME),
                props.getProperty(props.DEST_PASSWORD),
                props.getProperty(props.DEST_DRIVERCLASS),
                props.getProperty(props.DEST_SCHEMA),
                "true".equalsIgnoreCase(props.getProperty(props.DEST_DELIMITEDTEXT)));
    }

    /**
     * @return the source database
     */
    public DbConnection getSrcDb() {
        return srcDb;
    }

    /**
     * @return the destination database
     */
    public DbConnection getDstDb() {
        return dstDb;
    }
}
