package com.solnotor.util.xml;

/**
 * Checked exception for a failure reading or writing objects as XML.
 */
public class XmlDaoException extends Exception {
}
