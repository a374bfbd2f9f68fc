/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solnotor.util.xml;

class XmlFileIndexer$1 {}
