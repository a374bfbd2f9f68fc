package com.solnotor.util.resource;

import com.solnotor.util.ValidationUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class for managing files indexed in a single source object.
 * 
 *  
 */
public class ListFileUtils {

    private final static Logger log = Logger.getLogger(ListFileUtils.class);

	/**
	 * Used in listed entries regardless of the platform separator, so entries read the same on
	 * every system.
	 */
	public final static String SEPARATOR = "/";

	/**
	 * This is a purely static utility class so no public constructor.
	 *  
	 */
	private ListFileUtils() {
		super();

	}

	/**
	 * Lists the names of the files accepted by the filter in the directory
	 * and all its subdirectories; subdirectory names are joined with
	 * {@link #SEPARATOR}.
	 * @param directory
	 * @param filter
	 * @param filePrefix - Prefix for each file found.
	 */
	public static final Collection<String> listFiles(File directory, FilenameFilter filter,String filePrefix) {

		ValidationUtil.checkNotNull(ListFileUtils.class,"listFiles","directory",directory);
		// filePrefix is not checked; a null prefix makes entries start with the text "null".
		ValidationUtil.checkNotNull(ListFileUtils.class,"listFiles","filter",filter);
		List<String> list = new ArrayList<String>();
		
		// Names only; the directory's own entries come before those of its subdirectories. With
		// prefix "" and files a.xml and sub/b.xml, the result is "a.xml", "sub/b.xml".
		String[] files = directory.list(filter);
		if (files == null) {
			throw new IllegalArgumentException(directory + " is not a directory that can be read.");
		}
		for (int i = 0; i < files.length; i++) {
			list.add(filePrefix + files[i]);
		}

		// Subdirectories are entered whether or not the filter accepts their names.
		File[] subDirs = directory.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
			}
		});
		for (int i = 0; i < subDirs.length; i++) {
			list.addAll(listFiles(subDirs[i], filter, filePrefix
					+ subDirs[i].getName() + SEPARATOR));
		}
		return list;
	}
	

	/**
	 * Returns the entries of a list file, one trimmed line each.
	 * 
	 * @param listFile
	 *            The list file structure.
	 * @return A collection of string uris for the list of files.
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static final List<String> readList(Resource listFile) throws IOException {
		
	    if (log.isDebugEnabled()) {
	        log.debug("readList(Resource) - start"); //$NON-NLS-1$
	    }

		ValidationUtil.checkNotNull(ListFileUtils.class,"readFiles","resource",listFile);
		List<String> list = new ArrayList<String>();
		// Decoded with the platform default charset; the stream is opened before the try, so a
		// failure here leaves nothing to close.
		BufferedReader reader = new BufferedReader(new InputStreamReader(listFile
				.getInputStream()));
		try {
			String line = reader.readLine();
		    if (log.isDebugEnabled()) {
		        log.debug("readList(Resource) - initial string is '" +line+ "'.");
		    }
		    
			while (null != line) {
			    
			    if (log.isDebugEnabled()) {
			        log.debug("readList(Resource) - adding '" + line + "' to the resource list."); //$NON-NLS-1$
			    }
				// Lines are trimmed but never skipped, so a blank line becomes an empty entry.
				list.add( line.trim());
				
				line = reader.readLine();
			}
		} finally {
			// Closing the reader also closes the resource's stream.
			reader.close();
		}
		
	    if (log.isDebugEnabled()) {
	        log.debug("readList(Resource) - end"); //$NON-NLS-1$
	    }
		return list;
	}


    public static final void writeList(Collection<String> list,String fileName) throws FileNotFoundException {
        
        ValidationUtil.checkNotNull(ListFileUtils.class,"writeList","list",list);
        
        File file = new File(fileName);
        PrintStream writer = null;
        try {
            // Replaces any existing file; throws FileNotFoundException when the file cannot be
            // created, for example when its parent directory is missing.
            writer = new PrintStream(new FileOutputStream(file));
            for(String line: list) {
                // Written with the platform line separator and default charset.
                writer.println(line);
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        
        
    }
}
