/*
 * Ant task that writes a list file. It walks directory and all its subdirectories and keeps the
 * file names that fully match the fileFilter regular expression. Each name gets prefix plus its
 * subdirectory path, and the names are written one per line to generatedFile, the format
 * ListFileUtils.readList reads back. Ant sets the attributes through the setters before calling
 * execute.
 */
package com.solnotor.util.resource;

import com.solnotor.util.ValidationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task to walk a directory structure and automatically generate the list files.
 * 
 *
 */
public class ListFileGeneratorTask extends Task {
	
	private String directory;
	
	private String fileFilter;
	
	private String generatedFile;
	
	/**
	 * With the empty default, names are written relative to directory, such as "sub/a.xml".
	 */
	private String prefix = "";

	public ListFileGeneratorTask() {
		super();
	}

	/**
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
		ValidationUtil.checkNotNull(this.getClass(),"execute","directory", this.directory);
		ValidationUtil.checkNotNull(this.getClass(),"execute","generatedFile", this.generatedFile);
		try {
			// FileNotFoundException from writeList means the output file could not be opened. It
			// is wrapped in a BuildException so Ant fails the build. An unreadable directory
			// throws IllegalArgumentException, which propagates unwrapped.
			ListFileUtils.writeList(ListFileUtils.listFiles(new File(directory),new RegularExpressionFilter(),prefix),this.generatedFile );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new BuildException(e);
		}
		
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String string) {
		directory = string;
	}

	public String getGeneratedFile() {
		return generatedFile;
	}

	public void setGeneratedFile(String string) {
		generatedFile = string;
	}

	public String getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(String string) {
		fileFilter = string;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * An inner class, so it reads the enclosing task's fileFilter on each call. ListFileUtils
	 * finds subdirectories without this filter, so the pattern never stops the descent.
	 */
	public class RegularExpressionFilter implements FilenameFilter {
		public boolean accept(File dir,String name) {
			Pattern p = Pattern.compile(fileFilter);
			Matcher m = p.matcher(name);
			// matches() needs the whole name to match: ".*\.xml" accepts "a.xml", but "xml" alone
			// does not.
			return m.matches();
		}
	}
}
