package com.solnotor.util.packing;

import com.solnotor.util.ValidationUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A class that knows how to deal with packing list files.  Packing list
 * files follow a simple format and must fit in memory.  This class loads
 * a packing list file into memory as a List of PackingItem objects.
 */
public class PackingListFileReader {

	/** Object to use for logging. */
	private static final Logger log = Logger.getLogger(PackingListFileReader.class);
	
	/**
	 * Accepted boolean spellings, compared after lowercasing. Anything else, such as "1" or "0",
	 * is rejected by parseBoolean.
	 */
	private static final String[] FALSE_STRINGS = 
		{"f", "false", "n", "no",};
	private static final Set<String> FALSE_VALUES = new HashSet<String>(Arrays.asList(FALSE_STRINGS));
	private static final String[] TRUE_STRINGS = 
		{"t", "true", "y", "yes",};
	private static final Set<String> TRUE_VALUES = new HashSet<String>(Arrays.asList(TRUE_STRINGS));
	/** The apparently standard default comment marker in the file. */
	protected static final String DEFAULT_COMMENT_MARKER = "#";
	/** The delimiter between comment data and the value. */
	protected static final String DEFAULT_COMMENT_DELIMITER = ":";
	/** The apparently standard delimiter in the file. */
	protected static final String DEFAULT_DELIMITER = "\t";
	/** The in use comment marker in the file. */
	private String commentMarker = DEFAULT_COMMENT_MARKER;
	/** The delimiter between comment data. */
	private String commentDelimiter = DEFAULT_COMMENT_DELIMITER;
	/** The in use delimiter in the file. */
	private String delimiter = DEFAULT_DELIMITER;
	/** The file for which a listing is desired. */
	private File file;
	
	/**
	 * Returns the comment marker in use in the file.
	 * 
	 * @return The comment marker in use in the file.
	 */
	public String getCommentMarker() {
		return commentMarker;
	}
	/**
	 * Returns the comment delimiter in use in the file.
	 * 
	 * @return The comment delimiter in use in the file.
	 */
	public String getCommentDelimiter() {
		return commentDelimiter;
	}
	/**
	 * Returns the delimiter in use in the file.
	 * 
	 * @return The delimiter in use in the file.
	 */
	public String getDelimiter() {
		return delimiter;
	}
	/**
	 * Returns the file.
	 * 
	 * @return The file.
	 */
	public File getFile() {
		return file;
	}
	/**
	 * Reads in the packing list file data line by line.
	 * 
	 * @return The list of packing items contained in the file.
	 * @throws PackingException Thrown if there are any problems reading
	 * the packing list file.  This is also thrown if there are any problems
	 * opening the file.
	 */
	public List<PackingItem> getPackingList() throws PackingException {
		List<PackingItem> data = new ArrayList<PackingItem>();
		BufferedReader reader = null;
		
		try {
			reader = getReader();
			
			// Each call opens and reads the whole file, separately from getPackingListHeader.
			String inputLine = reader.readLine();
			while (inputLine != null) {
				// Trimming comes before the comment check, so an indented "#" line counts as a
				// comment. It also strips tab delimiters at the ends, so "a.jar\t" leaves one
				// token and is rejected.
				String line = inputLine.trim();
				
				// Comment lines are skipped wherever they appear, so the header lines never become
				// items.
				if ((line.length() > 0) && (! isCommentLine(line))) {
					PackingItem item = parseLine(line);
					data.add(item);
				}
				inputLine = reader.readLine();
			}
		} catch (IOException e) {
			log.error("IOException encountered and being wrapped in a PackingException", e);
			// A missing file arrives here as FileNotFoundException, which is an IOException.
			throw new PackingException(e);
		} finally {
			// A failed close is only logged so that it neither hides the result nor replaces an
			// exception already thrown.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				log.warn("File reader could not be properly closed.");
			}
		}
		return data;
	}
	/**
	 * Returns the packinglist header data; this is returned as a map and
	 * note that the keys and values have been trimmed on their ends.  This
	 * method may return an empty map but should never return null.
	 * 
	 * @return A map containing the packing list header information.
	 * @throws PackingException Thrown if there are any problems obtaining the
	 * packing list header.
	 */
	public Map<String, String> getPackingListHeader() throws PackingException {
		Map<String, String> headerMap = new HashMap<String, String>();
		BufferedReader reader = null;
		
		try {
			reader = getReader();
			String inputLine = reader.readLine();
			
			while (inputLine != null) {
				String line = inputLine.trim();
				
				// Blank lines do not end the header; only a non-comment line does.
				if (line.length() > 0) {
					if (isCommentLine(line)) {
						// split treats the delimiter as a regular expression. The limit of 2 keeps
						// any later delimiters in the value: "# time: 10:30" gives key "time" and
						// value "10:30".
						String[] headerData = line.split(getCommentDelimiter(), 2);
						
						// Comment lines without the delimiter are left out of the header.
						if (headerData.length > 1) {
							// replaceFirst also takes a regular expression, so the marker has to
							// be a valid pattern that matches its own text.
							String key = headerData[0].replaceFirst(getCommentMarker(), "").trim();
							String value = headerData[1].trim();
							
							// A later line with the same key overwrites the earlier value.
							headerMap.put(key, value);
						}
					} else {
						// The header ends at the first non-comment line.
						break;
					}
				}
				inputLine = reader.readLine();
			}
		} catch (IOException e) {
			log.error("IOException encountered and being wrapped in a PackingException", e);
			throw new PackingException(e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				log.warn("File reader could not be properly closed.");
			}
		}
		return headerMap;
	}
	/**
	 * Opens a reader on the file.
	 * 
	 * @return The reader to be read from.
	 * @throws FileNotFoundException Thrown if the file cannot be found.
	 */
	private BufferedReader getReader() throws FileNotFoundException {
		ValidationUtil.checkNotNull(getClass(), "getReader", "file", file);
		
		return new BufferedReader(new FileReader(file));
	}
	/**
	 * Verifies if the given line is a comment line.
	 * 
	 * @param line The line to be evaluated.
	 * @return True if it is a comment line, false otherwise.
	 */
	private boolean isCommentLine(String line) {
		// A plain prefix test, unlike the pattern-based removal in the header parsing.
		return line.startsWith(commentMarker);
	}
	/**
	 * Parses a boolean from the given string by matching it, ignoring case,
	 * against the known true and false values.
	 * 
	 * @param value The string from which to generate the boolean.
	 * @return The boolean generated from the string.
	 * @throws PackingException Thrown if the value cannot be parsed to
	 * yield a known boolean.
	 */
	private boolean parseBoolean(String value) throws PackingException {
		String key = value.toLowerCase();
		
		if (TRUE_VALUES.contains(key)) {
			return true;
		} else if (FALSE_VALUES.contains(key)) {
			return false;
		} else {
			throw new PackingException("An illegal boolean value was encountered: " + value);
		}
	}
	/**
	 * Parses the given line, which must hold a name and an incremental flag
	 * separated by the delimiter, into a packing item.
	 * 
	 * @param line The line from the file to be parsed.
	 * @return The packing item described by the given line.
	 * @throws PackingException Thrown if there are problems parsing the given line
	 * from the packing list.
	 */
	private PackingItem parseLine(String line) throws PackingException {
		// StringTokenizer treats each character of the delimiter as a separator and merges runs of
		// them, so "a.jar\t\tyes" still yields two tokens. Exactly two tokens are needed, so a
		// name containing the delimiter is rejected. "a.jar\tyes" gives name "a.jar", incremental
		// true.
		StringTokenizer tokenizer = new StringTokenizer(line, delimiter);
		
		if (tokenizer.countTokens() == 2) {
			PackingItem item = new PackingItem();
			
			item.setName(tokenizer.nextToken().trim());
			item.setIncremental(parseBoolean(tokenizer.nextToken().trim()));
			return item;
		} else {
			throw new PackingException("An illegal line was encountered: " + line);
		}
	}
	/**
	 * Sets the comment marker for this file.
	 * 
	 * @param commentMarker The new comment marker for this file.
	 */
	public void setCommentMarker(String commentMarker) {
		this.commentMarker = commentMarker;
	}
	/**
	 * Sets the comment delimiter for this file.
	 * 
	 * @param commentDelimiter The new comment delimiter for this file.
	 */
	public void setCommentDelimiter(String commentDelimiter) {
		this.commentDelimiter = commentDelimiter;
	}
	/**
	 * Sets the delimiter for this file.
	 * 
	 * @param delimiter The new delimiter for this file.
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
	/**
	 * Sets the file.
	 * 
	 * @param file The new file.
	 */
	public void setFile(File file) {
		this.file = file;
	}
}
