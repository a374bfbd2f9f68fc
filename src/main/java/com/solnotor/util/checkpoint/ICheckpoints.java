package com.solnotor.util.checkpoint;

import java.io.IOException;

/**
 * The ICheckpoints interface provides a bare-bones checkpoint API.
 */
public interface ICheckpoints {

	/**
	 * Closes the checkpoint file being used by this object.
	 */
	public void close();
	
	/**
	 * Clean up the checkpoint file.  By default, the file is 
	 * renamed, so that previous runs can be examined
	 * later.  However, an option is provided for those who want
	 * the file to simply be deleted. 
	 * 
	 * @throws CheckpointException
	 * If there is an exception reading, writing, or deleting
	 * the file.
	 * 
	 * @see #isDeleteFile()
	 */
	public void cleanup() throws CheckpointException;

	/**
	 * Tells whether the checkpoint for a particular identifier has
	 * been marked as complete.
	 * 
	 * @param identifier
	 * The name to check for completeness.
	 * @return
	 * True if the checkpoint for the specified key is complete
	 * or false otherwise.
	 */
	public boolean isComplete(final String identifier);

	/**
	 * @return
	 * The file path.
	 */
	public String getFilePath();
	
	/**
	 * Returns the final stored or last-known checkpoint for a particular
	 * method.
	 * 
	 * @param methodName
	 * The name of the method for which the last checkpoint is desired.
	 * @return
	 * The final checkpoint reached in the particular checkpoint path that
	 * was specified, or null if the last checkpoint could not be found.
	 */
	public String getFinalCheckpointValue(final String methodName);

	/**
	 * @return
	 * The name configured for the current instance.
	 */
	public String getInstanceName();

	/**
	 * Returns true if checkpoints have been saved in memory under the
	 * specified method name.
	 * 
	 * @param identifier
	 * @return
	 * True if checkpoints exist in memory for the specified key, false
	 * otherwise.
	 */
	public boolean hasExistingCheckpoints(final String identifier);

	/**
	 * Initializes the checkpoint system (typically from a checkpoint
	 * file).
	 * 
	 * @throws CheckpointException
	 * If the checkpoint file specified by the reference is not correct
	 * or malformed.
	 * @throws IOException
	 * If the specified path could not be written to.
	 */
	public void init() throws CheckpointException, IOException;

	/**
	 * Determines whether or not the checkpoint system holds any checkpoints.
	 * 
	 * @return
	 * True if the checkpoint system has no checkpoints defined
	 * or false otherwise.
	 */
	public boolean isEmpty();

	/**
	 * Adds or updates an existing checkpoint.
	 * 
	 * @param identifier
	 * The name of the checkpoint to update.
	 * @param value
	 * The value of the checkpoint.
	 */
	public void savePoint(final String identifier, final String value);

	/**
	 * Marks the specified key as complete.
	 * 
	 * @param identifier
	 * The name whose status is to be marked as complete.
	 */
	public void setComplete(final String identifier);

	/**
	 * Sets the file path for this instance.  The file path should
	 * be set prior to initialization.
	 * 
	 * @param filePath
	 * The file path that this system should use.
	 */
	public void setFilePath(String filePath);

	/**
	 * @param instanceName 
	 * The instance name
	 */
	public void setInstanceName(String instanceName);

	/**
	 * @return
	 * The deleteFile flag.
	 */
	public boolean isDeleteFile();

	/**
	 * By default, the checkpoint system is configured to not delete
	 * checkpoint files.  Setting this flag makes cleanup delete the
	 * file instead of renaming it.
	 * 
	 * @param deleteFile
	 */
	public void setDeleteFile(boolean deleteFile);
}
