package com.solnotor.util.packing;

import com.solnotor.util.ValidationUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Packing list read from a file whose name comes from the properties given to init. Call init
 * before asking for items or the header, since the reader has no file until then.
 */
public class FilePackingList implements IPackingList {
	public static final String PACKINGLIST_FILE = "packinglist.file";
	/** The key to the property containing the name of the packing list file. */
	private String fileKey = PACKINGLIST_FILE;
	/** The packing list file reader instance. */
	private PackingListFileReader reader = new PackingListFileReader();
	
	/**
	 * Returns the current fileKey parameter value.
	 * 
	 * @return The currently configured {@link #fileKey} parameter value.
	 */
	public String getFileKey() {
		return fileKey;
	}
	/**
	 * @see com.solnotor.util.packing.IPackingList#getPackingItems()
	 */
	public List<PackingItem> getPackingItems() throws PackingException {
		// The reader can be replaced, even with null, through setReader, so it is checked on every
		// call.
		ValidationUtil.checkNotNull(getClass(), "getPackingItems", "reader", reader);
		return reader.getPackingList();
	}
	/**
	 * @see com.solnotor.util.packing.IPackingList#getPackingItemsHeader()
	 */
	public Map<String, String> getPackingItemsHeader() throws PackingException {
		ValidationUtil.checkNotNull(getClass(), "getPackingItems", "reader", reader);
		return reader.getPackingListHeader();
	}
	/**
	 * Returns the reader to be used to access the packing list file.
	 * 
	 * @return The reader used by this class to get at the packing list file.
	 */
	public PackingListFileReader getReader() {
		return reader;
	}
	/**
	 * Initializes the object; it verifies the ability of the {@link #fileKey}
	 * property to be acted upon and then assigns the value stored in the
	 * properties for the key as the name of the file to be read.
	 */
	public void init(Map<String, String> props) {
		ValidationUtil.checkNotNull(getClass(), "init", "fileKey", fileKey);
		// The map must hold an entry for the current fileKey; a missing entry gives a null name,
		// and new File(null) throws NullPointerException. Changing fileKey after init has no
		// effect until init runs again.
		reader.setFile(new File(props.get(getFileKey())));
	}
	/**
	 * Sets the key to the property containing the name of the packing list file.
	 * 
	 * @param fileKey The new key to the property containing the name of the
	 * packing list file.
	 */
	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}
	/**
	 * Sets the reader to be used to access the packing list file.
	 * 
	 * @param reader The new reader to be used by this class to get at the packing list file.
	 */
	public void setReader(PackingListFileReader reader) {
		this.reader = reader;
	}
}
