package com.solnotor.util.packing;

import com.solnotor.util.ValidationUtil;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the packing list from the files under a directory. Every item gets the same incremental
 * flag, and only bare file names are kept, so equal names in different subdirectories give
 * duplicate items.
 */
public class ImpliedPackingList implements IPackingList {
	private File directory;
	private String exclusionFilter;
	/**
	 * Defaults to false, so items count as full replacements unless this is set.
	 */
	private boolean incremental;
	
	/**
	 * Called to add the {@link PackingItem}s implied by the given file; if the
	 * file is a directory, then this method is called recursively for each
	 * contained item.
	 * 
	 * @param file The file or directory to be used in order to create a list
	 * of {@link PackingItem}s.
	 * @param packingItems The list in which to store the generated {@link PackingItem} objects.
	 */
	private void addPackingItems(File file, List<PackingItem> packingItems) {
		// The filter is also applied to directories, including the root, so a matching directory
		// name drops its whole subtree. A matching root gives an empty list.
		if (file == null || excludeFile(file)) {
			return;
		} else if (file.isDirectory()) {
			// Item order follows listFiles, which promises no particular order. A directory that
			// cannot be read gives null and adds nothing.
			File[] subFiles = file.listFiles();
			for (int i = 0; subFiles != null && i < subFiles.length; i++) {
				addPackingItems(subFiles[i], packingItems);
			}
		} else {
			PackingItem item = new PackingItem();
			item.setIncremental(isIncremental());
			// The path is dropped: "sub/a.txt" becomes "a.txt".
			item.setName(file.getName());
			packingItems.add(item);
		}
	}
	/**
	 * Verifies if the given file is to be excluded based on name patterns.
	 * 
	 * @param file The file to be verified.
	 * @return True if the file should be excluded, false otherwise.
	 */
	private boolean excludeFile(File file) {
		if (exclusionFilter == null) {
			return false;
		} else {
			// The pattern is compiled on each call, so an invalid expression only fails here, with
			// PatternSyntaxException. matches() needs the whole name to match: ".*\\.tmp" excludes
			// "x.tmp", but "\\.tmp" only excludes a file named ".tmp".
			Pattern pattern = Pattern.compile(exclusionFilter);
			Matcher matcher = pattern.matcher(file.getName());

			return matcher.matches();
		}
	}
	/**
	 * Returns the directory, possibly null.
	 * 
	 * @return The directory.
	 * @see #directory
	 */
	public File getDirectory() {
		return directory;
	}
	/**
	 * Returns a regular expression pattern that can be used to ignore certain files.
	 * 
	 * @return The exclusion filter pattern used with files contained in the directory.
	 */
	public String getExclusionFilter() {
		return exclusionFilter;
	}
	/**
	 * Obtains the list of packing items from the directory by looking at all the files
	 * that it contains and returning them.
	 * 
	 * @see com.solnotor.util.packing.IPackingList#getPackingItems()
	 */
	public List<PackingItem> getPackingItems() throws PackingException {
		ValidationUtil.checkNotNull(getClass(), "getPackingItems", "directory", directory);
		List<PackingItem> packingItems = new ArrayList<PackingItem>();

		// A path that does not exist or names a plain file is rejected here rather than giving an
		// empty list.
		if (directory.isDirectory()) {
			addPackingItems(directory, packingItems);
		} else {
			throw new PackingException("Directory value" + directory.getAbsolutePath()
					+ " is expected to point to a directory.  It does not.");
		}
		return packingItems;
	}
	/**
	 * Returns a generated packing list header with just a delivery and a
	 * comment entry in it.
	 * 
	 * @see com.solnotor.util.packing.IPackingList#getPackingItemsHeader()
	 */
	public Map<String, String> getPackingItemsHeader() throws PackingException {
		ValidationUtil.checkNotNull(getClass(), "getPackingItems", "directory", directory);
		// Day and month names follow the default locale and the time is in the default time zone.
		// The header is built anew on each call, so the comment entry differs from call to call.
		Format formatter = new SimpleDateFormat("E MMM dd HH:mm:ss yyyy");
		String rightNow = formatter.format(new Date());
		Map<String, String> headerMap = new HashMap<String, String>();
		
		if (directory.isDirectory()) {
			headerMap.put("delivery", "loaded from directory: " + directory.getAbsolutePath());
			headerMap.put("comment", "Data loaded from a directory on " + rightNow);
		} else {
			throw new PackingException("Directory value" + directory.getAbsolutePath()
					+ " is expected to point to a directory.  It does not.");
		}
		return headerMap;
	}
	/**
	 * Returns true if files listed in the packing lists should be handled as
	 * being incremental, false otherwise.
	 * 
	 * @return True if files mentioned in the packing list should be considered
	 * to be incremental deltas, false otherwise.
	 */
	public boolean isIncremental() {
		return incremental;
	}
	/**
	 * Sets the directory to be used to create the packing list.
	 * 
	 * @param directory The new directory to be used.
	 * @see #directory
	 */
	public void setDirectory(File directory) {
		this.directory = directory;
	}
	/**
	 * Sets the directory to be used based on the name of the directory.
	 * 
	 * @param name The name of the directory to be used to generate the list.
	 */
	public void setDirectory(String name) {
		this.directory = new File(name);
	}
	/**
	 * Sets the filter used to avoid including certain files; this uses Java
	 * regular expressions.
	 * 
	 * @param exclusionFilter The new filter used to avoid including certain files.
	 */
	public void setExclusionFilter(String exclusionFilter) {
		this.exclusionFilter = exclusionFilter;
	}
	/**
	 * Sets whether files mentioned in the packing list should be considered
	 * to be incremental deltas or not.
	 * 
	 * @param incremental The new flag controlling if all files in the packing
	 * list should be treated as incremental deltas.
	 */
	public void setIncremental(boolean incremental) {
		this.incremental = incremental;
	}
}
