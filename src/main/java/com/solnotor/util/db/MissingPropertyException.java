package com.solnotor.util.db;

/**
 * This exception is thrown if a required property is missing.
 *
 */
public class MissingPropertyException
extends BaseException
{
    /**
     * Constructor.
     */
    public MissingPropertyException()
    {
    }

    /**
     * Constructor.
     */
    public MissingPropertyException(String message)
    {
        // getProperty uses this constructor, naming the missing key in the message.
        super(message);
    }    

    /**
     * Constructor.
     */
    public MissingPropertyException(String message,
                                    Throwable t)
    {
        super(message, t);
    }

    /**
     * Constructor.
     */
    public MissingPropertyException(Throwable t)
    {
        super(t);
    }

}
