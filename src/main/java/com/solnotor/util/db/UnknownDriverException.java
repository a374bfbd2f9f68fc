package com.solnotor.util.db;

/**
 * This exception is thrown if there was an unknown driver.
 *
 */
public class UnknownDriverException
extends BaseException
{

    /**
     * Constructor.
     */
    public UnknownDriverException()
    {
    }

    /**
     * Constructor.
     */
    public UnknownDriverException(String string)
    {
        // getConnection throws this when the driver name matches none of the four supported driver
        // classes.
        super(string);
    }

    /**
     * Constructor.
     */
    public UnknownDriverException(String string, Exception e)
    {
        super(string, e);
    }

}
