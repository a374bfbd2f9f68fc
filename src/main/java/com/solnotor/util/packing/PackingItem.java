package com.solnotor.util.packing;

import java.io.Serializable;

/**
 * One entry of a packing list: a name, and whether it is an incremental delta or a full
 * replacement. Mutable so it can be filled in as a bean.
 */
public class PackingItem implements Serializable {
	/**
	 * Fixed so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3817049502911027716L;
	/**
	 * False when built with the no-args constructor.
	 */
	private boolean incremental;
	private String name;
	
	/**
	 * Constructs a new instance; this is no-args, so beans will work.
	 */
	public PackingItem() {
	}
	
	/**
	 * Constructs a new instance based on the specified values.
	 * 
	 * @param name The filename/directory name of the object to be packed.
	 * @param incremental True if this instance is to be treated as an
	 * incremental delta, false if it is a full and complete replacement.
	 */
	public PackingItem(String name, boolean incremental) {
		this.incremental = incremental;
		this.name = name;
	}
	
	/**
	 * Returns the filename/directory name of the object to be packaged.
	 * 
	 * @return The name of the object to be packaged.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Returns a flag indicating whether or not this item is to be treated as
	 * an incremental delta or whether it is a full and complete replacement.
	 * 
	 * @return True if this item is to be treated as an incremental delta, false
	 * if it is a full and complete replacement.
	 */
	public boolean isIncremental() {
		return incremental;
	}
	/**
	 * Sets the flag indicating whether or not this item is to be treated as
	 * an incremental delta or whether it is a full and complete replacement.
	 * 
	 * @param incremental True if this item is to be treated as an incremental
	 * delta, false if it is a full and complete replacement.
	 */
	public void setIncremental(boolean incremental) {
		this.incremental = incremental;
	}
	/**
	 * Sets the filename/directory name of the object to be packaged.
	 * 
	 * @param name The name of the object to be packaged.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
