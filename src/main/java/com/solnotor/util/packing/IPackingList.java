package com.solnotor.util.packing;

import java.util.List;
import java.util.Map;

/**
 * Source of packing items and header data. FilePackingList reads both from a file;
 * ImpliedPackingList derives them from the contents of a directory.
 */
public interface IPackingList {
	/**
	 * Accesses a packing list file and returns a list of objects that describe the data
	 * present in the file.
	 * 
	 * @return The List of {@link PackingItem} objects that describe the data present in
	 * the packing list.
	 */
	List<PackingItem> getPackingItems() throws PackingException;
	/**
	 * Returns the packinglist header data; this is returned as a map and
	 * note that the keys and values have been trimmed on their ends.  This
	 * method may return an empty map but should never return null.
	 * 
	 * @return A map containing the packing list header information.
	 * @throws PackingException Thrown if there are any problems obtaining the
	 * packing list header.
	 */
	Map<String, String> getPackingItemsHeader() throws PackingException;
}
