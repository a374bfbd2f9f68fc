package com.solnotor.util.db;

import com.solnotor.util.ValidationUtil;

import java.sql.Connection;
import java.util.Properties;

/**
 * This interface defines the behavior of classes that can connect
 * with a database.  The getConnection() method will return a new
 * java.sql.Connection.
 * <p/>
 * Implementors should implement the init(Properties props) method
 * like this:
 * <pre>
 * public class DBConnectorImpl implements DBConnector
 * {
 *     protected DBConnectorImpl() 
 *     { 
 *     }
 *
 *     public void init(java.util.Properties props)
 *     {	 
 *         // Do any initialization here	 
 *     }  
 *     // other methods here
 * }
 * </pre>
 * With this structure, other objects can use
 * <code>DBConnector.FACTORY</code> to create instances.
 */
public interface DBConnector
{
    /**
     * Gets a connection.
     *
     * @return The java.sql.Connection for database transactions.
     *
     * @throws com.solnotor.util.db.BaseException  The exception
     */
    public Connection getConnection()
    throws BaseException;

    /**
     * Initializes the object.
     *
     * @param props The properties used to initialize this objects.  This
     * can be any structure that contains the properties required to initialize
     * the instance.
     *
     * @throws com.solnotor.util.db.BaseException  The exception
     */
    public void init(Properties props)
    throws BaseException;


    /**
     * This is a static inner class that is used to create instances
     * using a fully-qualified classname.
     */
    public static final class FACTORY
    {
        /**
         * Creates an instance.
         *
         * @param className The fully-qualified name of the class to be
         * created.
         * @param props The properties used to initialize the instance.
         *
         * @return The <code>DBConnector</code> instance.
         *
         * @throws com.solnotor.util.db.BaseException  The exception
         */
        public static final DBConnector getConnector(String className,
                                                     Properties props)
        throws BaseException
        {
            // Both arguments are checked before any class is loaded, so a null never reaches
            // Class.forName or init.
            ValidationUtil.checkNotNull(
                FACTORY.class, "getConnector", "className", className);
            ValidationUtil.checkNotNull(
                FACTORY.class, "getConnector", "props", props);
            try 
            {
                // The class needs a no-argument constructor reachable from this package; a
                // protected one works only for classes in com.solnotor.util.db. A class that does not
                // implement DBConnector fails here with an unwrapped ClassCastException.
                DBConnector connector = (DBConnector)Class.forName(className).newInstance();
                // init runs before the connector is returned, so callers only ever get an
                // initialized instance; if init throws, the new instance is dropped.
                connector.init(props);
                return connector;
            } 
            catch (InstantiationException e) 
            {
                // Only the three reflective failures are wrapped; a BaseException from init passes
                // through unchanged.
                throw new BaseException(e);
            }
            catch (ClassNotFoundException e) 
            {
                throw new BaseException(e);
            }
            catch (IllegalAccessException e) 
            {
                throw new BaseException(e);
            }
        }
    }
}
