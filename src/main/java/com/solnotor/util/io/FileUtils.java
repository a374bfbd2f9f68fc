package com.solnotor.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File utilities.
 */
public class FileUtils {

	/**
	 * This is an utility class, no constructor can be needed.
	 */
	private FileUtils() {
	}

	/**
	 * Copies a file, replacing the target if it exists.
	 *
	 * @param from the file to copy
	 * @param to the copy to write
	 * @throws IOException if the file cannot be read or the copy written
	 */
	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
