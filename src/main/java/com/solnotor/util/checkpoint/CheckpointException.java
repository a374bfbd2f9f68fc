package com.solnotor.util.checkpoint;

/**
 * Checked exception for a checkpoint file that cannot be read, belongs to
 * another instance, or cannot be archived.
 */
public class CheckpointException extends Exception {

	/**
	 * Constructor.
	 */
	public CheckpointException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 */
	public CheckpointException(String message, Throwable cause) {
		super(message, cause);
	}
}
