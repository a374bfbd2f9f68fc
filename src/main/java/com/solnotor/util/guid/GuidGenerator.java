package com.solnotor.util.guid;

/**
 * Generates guids.  Both a static and an instance method are
 * provided, so the class can be used directly or through the
 * IGuidGenerator interface.
 * <br><br>
 * To use this class in the most basic manner simply call the
 * static createGuid(Object) method.<br>
 * <code>String s = GuidGenerator.createGuid(null);</code>
 * <br><br>
 * Otherwise you can allocate an instance:<br>
 * <pre>
 * IGuidGenerator guidGenerator = new GuidGenerator();
 * String s = guidGenerator.createGuid();
 * </pre>
 *
 */
public class GuidGenerator
implements IGuidGenerator
{
    /** The random guid generator. */
    private static RandomGUID random = new RandomGUID();

    /**
     * Create a guid.  The argument is ignored.
     */
    public static synchronized String createGuid(Object o)
    {
        // The argument is never read, so null is fine. The lock here is on GuidGenerator.class.
        return random.newGuid();
    }

    /**
     * Create a guid.
     */
    public synchronized String createGuid()
    {
        // Every instance shares the one static RandomGUID, but this lock covers only the instance
        // it is called on.
        return random.newGuid();
    }
}
