package com.solnotor.util.checkpoint;

import com.solnotor.util.ValidationUtil;
import com.solnotor.util.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <p>
 * Keeps track of checkpoints in a process. Keeps an in-memory list of the
 * last-good checkpoints for all the checkpoint names it stores. Also has
 * the ability to store the checkpoints to disk.
 * </p>
 * <p>
 * Checkpoints are handy in processes where there is a restart capability. For
 * example, a long-running process that performs several phases of work can
 * mark the last phase it completed so that the next execution after a crash
 * can resume at the right place.
 * </p>
 * <p>Example Usage:</p>
 * <code><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;cp = new Checkpoints(&quot;/usr/temp/cp.txt&quot;);<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;cp.setInstanceName(&quot;MyCPs&quot;);<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;cp.init();<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;String lastGoodCP = cp.getFinalCheckpointValue("ROOT");<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;cp.savePoint("ROOT", "start");<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;step1();<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;cp.setComplete("ROOT");<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;cp.close();<br>
 * </code><br>
 * <br>
 * <p>
 * The implementation is not thread-safe, i.e. all access to one instance
 * of this class should only be performed sequentially.
 * </p>
 *
 */
public class Checkpoints implements ICheckpoints {
	/**
	 * The name to use for the checkpoint that contains the instance name
	 * for a checkpoint file.
	 */
	private static final String CHECKPOINTS_NAME_KEY = "Checkpoints.instanceName";
	
	/**
	 * A single named checkpoint and its value.
	 * 
	 * Checkpoints are stored in plain text in flat files.  Each line
	 * contains one checkpoint in the form:
	 *   &lt;value&gt;,&lt;name&gt;
	 */
	protected static class Checkpoint {

		/**
		 * The name of a checkpoint.
		 */
		private String name;
		
		// The value of the checkpoint.
		private String value;

		/**
		 * Creates a checkpoint by parsing a line from the checkpoint file.
		 */
		protected Checkpoint(final String line) throws CheckpointException
		{
			// A blank or whitespace-only line leaves name and value null, which isEmpty reports so
			// that loadFile can skip the line.
			this.parseLine(line);
		}

		/**
		 * Creates a checkpoint with the given name and value.
		 */
		protected Checkpoint(final String name, final String value)
			{
			this.value = value;
			this.name = name;
		}

		/**
		 * @return
		 * The checkpoint name
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * @return
		 * The checkpoint value for the object.
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Returns true if the checkpoint was not populated.
		 * @return
		 * True if the checkpoint is empty.  Checkpoints can only be
		 * empty if the line was blank.
		 */
		public boolean isEmpty() {
			return (name == null);
		}
		
		/**
		 * Parse the data in the line and set the values for this object.
		 * 
		 * @param line
		 * The line to parse, with the value and name for this
		 * object split by a comma.
		 * @throws CheckpointException
		 * If the line cannot be parsed.
		 */
		public void parseLine(String line) throws CheckpointException {
			ValidationUtil.checkNotNull(this.getClass(), "parseLine", "line", line);

			if (line.trim().length() != 0){
				// The line is split at its last comma, so a value may be empty or contain commas;
				// a line without a comma is rejected.
				int i = line.lastIndexOf(',');
				if(i >= 0){
					// The value comes first, matching the order written by toString.
					value = line.substring(0, i);
					name = line.substring(i + 1);
				}
				else{
					throw new CheckpointException("An illegal line has " +
							"been encountered in the checkpoint file: " + line);
				}
			}
		}

		/**
		 * Sets the name for this checkpoint.
		 * 
		 * @param name
		 * The name to set.
		 */
		public void setName(final String name) {
			this.name = name;
		}
		
		/**
		 * Sets the value for this checkpoint.
		 * 
		 * @param value
		 * The value to set.
		 */
		public void setValue(final String value) {
			this.value = value;
		}
		
		/**
		 * Converts this checkpoint to a string (for saving to the file).
		 */
		public String toString() {
			// This is read back by parseLine, which splits at the last comma, so a comma in the
			// name moves its front part into the value on the next load.
			return this.value + "," + this.name;
		}
	}
	
	/**
	 * An indicator that tells the system that a checkpoint is no longer active.
	 */
	public final static String IS_COMPLETE = "Checkpoints.isComplete";
	
	private static final Logger log = Logger.getLogger(Checkpoints.class);
	
	/**
	 * Keep track of the last-good completed checkpoints hashed by name.
	 */
	Map<String, Checkpoint> lastGoodCheckpoints;
	
	/**
	 * Keep track of the file path to the checkpoint file.
	 */
	String filePath;

	/**
	 * References the instance name of a checkpoint file.  This name allows
	 * the user of a checkpoint file, to provide some assurance that a distinct
	 * checkpoint file is used for a particular process instance.
	 */
	private String instanceName;

	/**
	 * Allows the completed checkpoints file to be deleted. By default this property
	 * is false and the completed checkpoint files are renamed and not deleted.
	 */
	private boolean deleteFile = false;
	
	/**
	 * Keep track of the output stream so that the writing process can
	 * be optimized.
	 */
	PrintWriter writer = null;
	
	/**
	 * Default constructor allows this class to be used as a bean.
	 */
	public Checkpoints()
		{
		super();
		}

	/**
	 * Constructor.
	 * 
	 * @param filePath
	 * The complete name and location of where the file that
	 * holds the checkpoints are located.  The file is created if it does
	 * not exist.
	 */
	public Checkpoints(String filePath) {
		super();

		this.filePath = filePath;
	}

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
	public void cleanup() throws CheckpointException {
		log.debug("cleanup() - start");

		// The writer is closed first so buffered output is written and the file is no longer held
		// open before it is copied or deleted.
		closeWriter();
		
		File completedFile = new File(this.filePath);
		if (completedFile.exists()) {
			
			if (deleteFile) {
				log.info("Deleting checkpoint file named '" + this.filePath + "'.");
				completedFile.delete();
			}
			else {
				log.info("Renaming checkpoint file");
				// For example, "./cp.txt" is archived as "./cp_<millis>.txt" next to the original.
				int leadingDots = getLeadingDots();
				String fileName = this.buildNewFileName(leadingDots);
				if(fileName != null){
					try {
						// The copy is made before the delete, so the original stays until the copy
						// exists. If the delete fails, both files remain and an exception is
						// raised.
						this.copyAndDeleteFile(completedFile, fileName);
					} catch (IOException e) {
						throw new CheckpointException("Exception encountered while renaming checkpoint file.", e);
					}
				}
			}
		} else {
			log.info("No file cleanup to do, file '" + this.filePath + "' doesn't exist.");
		}

		log.debug("cleanup() - end");
	}

	/**
	 * Builds the name for the renamed checkpoint file by inserting a
	 * timestamp before the last extension of the file path.
	 */
	protected String buildNewFileName(int leadingDots) {
		if(log.isDebugEnabled()){
			log.debug("buildNewFileName() - start");
			log.debug("buildNewFileName() - filePath: " + filePath);
		}
		
		String name = null;
		StringBuilder newName = new StringBuilder("");
		String token = null;
		// StringTokenizer drops leading dots, so they are counted beforehand and re-added by
		// handleLeadingDots. For example, "./cp.txt" yields the tokens "/cp" and "txt".
		StringTokenizer strtok = new StringTokenizer(this.filePath, ".");
		if(strtok.countTokens() != 0){
			// A path without a dot has no extension, so "cp" becomes "cp_<millis>".
			if(strtok.countTokens() == 1){
				this.handleLeadingDots(leadingDots, newName);
				newName.append(strtok.nextToken());
				if(log.isDebugEnabled())
					log.debug("buildNewFileName() - single token: " + newName.toString());
			}
			else{
				this.handleLeadingDots(leadingDots, newName);
				
				// Tokens are rejoined with dots except the last, which is kept in token as the
				// extension. For example, "a.b.c" becomes "a.b", then "_<millis>.c" is added.
				while(true){
					token = strtok.nextToken();
					log.debug("buildNewFileName() - token: " + token);
					// the last token is the extension, appended after the timestamp
					if(!strtok.hasMoreTokens())
						break;
					newName.append(token);
					if(strtok.countTokens() > 1)
						newName.append(".");
				}
				// A last token with a separator in it is a dotted directory followed by a name
				// without extension, e.g. "v1.2/cp", so it stays part of the name.
				if(token.indexOf('/') >= 0 || token.indexOf(File.separatorChar) >= 0){
					newName.append(".").append(token);
					token = null;
				}
			}
		}
		// The millisecond timestamp goes before the extension, so the archived file keeps the
		// original extension.
		newName.append("_").append(System.currentTimeMillis());
		if(token != null)
			newName.append(".").append(token);
		name = newName.toString();
		
		if(log.isDebugEnabled()){
			log.debug("buildNewFileName() - name: " + name);
			log.debug("buildNewFileName() - end");
		}
		
		return name;
	}

	private void handleLeadingDots(int leadingDots, StringBuilder newName) {
		for(int i = 0; i < leadingDots; i++){
			if(log.isDebugEnabled())
				log.debug("handleLeadingDots() - appending dot #" + (i + 1) 
						+ " of " + leadingDots + " to '" + newName.toString() + "'");
			newName.append(".");
		}
	}

	/**
	 * Determines the number of leading dots in the file name.
	 * 
	 * @return
	 * The number of leading dots in the file name.
	 */
	protected int getLeadingDots() {
		log.debug("getLeadingDots() - start");

		int dotCtr = 0;
		// Only dots before the first other character count: "..cp.txt" gives 2 and "a.b" gives 0.
		for(int i = 0; i < this.filePath.length() && this.filePath.charAt(i) == '.'; i ++){
			dotCtr ++;
		}
		
		if(log.isDebugEnabled()){
			log.debug("getLeadingDots() - filePath: " + filePath);
			log.debug("getLeadingDots() - number of dots: " + dotCtr);
			log.debug("getLeadingDots() - end");
		}

		return dotCtr;
	}

	/**
	 * Closes any/all open files.  Multiple calls to this method can be
	 * made. Generally, this method need not be called, however, if the
	 * object is to be re-used for another checkpoint file.
	 */
	public void close() {
		closeWriter();
	}

	void closeWriter() {
		if(null != writer){
			try {
				log.debug("closing writer");
				// Closing an already closed PrintWriter has no effect, so close and cleanup may
				// run repeatedly.
				writer.close();
			} catch (Exception e) {
				log.warn("A previous writer instance could not be properly closed.  This may be a benign Exception.", e);
			}
		}
	}

	/**
	 * Renames a checkpoint file so that its completed status is clear,
	 * and so that the file can be utilized for archive and/or diagnostic
	 * purposes.
	 * 
	 * @throws CheckpointException
	 * If the file cannot be renamed.
	 */
	private void copyAndDeleteFile(File completedFile, String name) throws CheckpointException, IOException {
		log.debug("copyAndDeleteFile() - start");
		
		log.info("Renaming checkpoint file to '" + name + "'.");
		File renamedFile = new File(name);
		
		FileUtils.copyFile(completedFile, renamedFile);
		if (!completedFile.delete()) {
			throw new CheckpointException("Unable to remove checkpoint file '" + 
					completedFile.getName() + "' after creating a copy.");
		}
		log.debug("copyAndDeleteFile() - end");
	}
	
	/**
	 * Creates the given file and recreate the file writer.
	 * @param checkpointFile
	 */
	private void createFileWriter(File checkpointFile) throws IOException {
		log.debug("createFileWriter() - start");

		// Any writer left from an earlier init is closed before it is replaced.
		if(null != writer){
			writer.close();
		}

		log.info("creating file: " + checkpointFile.getAbsolutePath());
		checkpointFile.createNewFile();
		// PrintWriter(File) starts the file empty, and init takes this path only when the file is
		// unreadable or has length 0.
		writer = new PrintWriter(checkpointFile);
		// This must follow writer creation, since savePoint requires a writer. The name line is
		// what loadFile checks on the next init to confirm that the file belongs to this instance.
		this.savePoint(CHECKPOINTS_NAME_KEY, this.instanceName);

		log.debug("createFileWriter() - end");
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns the specified finalized checkpoint.  Examples of calls
	 * to this method would be:<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;getFinalCheckpointValue(&quot;ApplicationStartup&quot;);<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;getFinalCheckpointValue(&quot;ImportStaps&quot;);<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;getFinalCheckpointValue(&quot;ImportOneSurvey&quot;);<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;getFinalCheckpointValue(&quot;ApplicationEnd&quot;);<br>
	 * <br>
	 * 
	 * @param name
	 * Refers to the name of the checkpoint.
	 * @return
	 * The last-good value for the checkpoint registered for the
	 * specified name, or null if the checkpoint value doesn't exist.
	 */
	public String getFinalCheckpointValue(final String name) {
		String value = null;
		
		// Before init the map is null. isEmpty covers that case, so this returns null rather than
		// failing.
		if(!this.isEmpty()){
			Checkpoint cp = lastGoodCheckpoints.get(name);
			if(cp != null)
				value = cp.getValue();
		}
		
		return value;
	}

	/**
	 * @return
	 * The name of the current checkpoint instance.
	 */
	public String getInstanceName() {
		return instanceName;
	}
	
	/**
	 * Returns true if any checkpoints have been saved under the
	 * specified method name.  If the specified method name has no
	 * checkpoints, or no checkpoints exist at all for any method
	 * name, this method will return false.  For most common usages,
	 * the check to see if the process has started can
	 * be performed with:<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;!hasExistingCheckpoints(&quot;ApplicationStartup&quot;);<br>
	 * <br>
	 * 
	 * @return
	 * True if checkpoints exist in this object, false otherwise.
	 */
	public boolean hasExistingCheckpoints(final String methodName) {
		// This is also safe before init, while the map is still null.
		if(this.isEmpty()){
			return false;
		}
		
		return this.lastGoodCheckpoints.containsKey(methodName);
	}
	
	/**
	 * This method reads the checkpoint file if the file is readable &amp;
	 * its size is greater than 0, and opens it for appending.  Otherwise
	 * the file is created and the instance name is written to it.
	 * 
	 * @throws IOException
	 * If the system cannot read or write the file, possibly due to a
	 * permission problem.
	 * @throws CheckpointException
	 * If the file is not intended for this instance.
	 */
	public void init() throws CheckpointException, IOException {
		ValidationUtil.checkNotNull(this.getClass(), "init", "filePath", filePath);
		// The instance name is written into a new file and compared against an existing one, so it
		// is required.
		ValidationUtil.checkNotNull(this.getClass(), "init", "instanceName", instanceName);
		
		// A fresh map on each init discards checkpoints held from an earlier init, so only the
		// file contents count.
		lastGoodCheckpoints = new HashMap<String, Checkpoint>();
		
		File checkpointFile = new File(this.filePath);
		// A zero-length file is treated like a missing one, so it gets the instance-name line
		// before any checkpoint.
		if (checkpointFile.canRead() && (checkpointFile.length() > 0)) {
			log.debug("Checkpoint file exists and is not empty.");
			this.loadFile(checkpointFile);
			// The file is opened for appending after loading, so the history that was read stays
			// in the file and new lines follow it.
			this.openFileWriter(checkpointFile);
		}
		else {
			log.debug("Checkpoint file does not exist or it is empty.");
			this.createFileWriter(checkpointFile);
		}
	}

	/**
	 * Determines if the specified checkpoint is registered as
	 * completed.  Another way of describing this is to say that it has
	 * the final "end point" flag set.
	 * 
	 * @param methodName
	 * The method that is to be checked for completeness.
	 * @return
	 * True if the given name is complete, or false otherwise.
	 */
	public boolean isComplete(final String methodName) {
		String value = this.getFinalCheckpointValue(methodName);
		// Comparing from the constant side handles a missing checkpoint, whose value is null.
		return IS_COMPLETE.equals(value);
	}

	/**
	 * Tells whether the checkpoint system has any checkpoints or not.
	 * 
	 * @return
	 * True if the checkpoint system has no checkpoints defined
	 * or false otherwise.
	 */
	public boolean isEmpty(){
		return (lastGoodCheckpoints == null || lastGoodCheckpoints.isEmpty());
	}
	
	/**
	 * Takes the contents of the specified file and loads it into the internal
	 * structures of this object.
	 * 
	 * @param checkpointFile
	 * The file to load into the internal structures.
	 * @throws CheckpointException
	 * If the file contains an illegal line or belongs to another instance.
	 */
	private void loadFile(File checkpointFile) throws CheckpointException, IOException {
		String line = null;
		BufferedReader in = null;
		
		log.debug("Loading checkpoint file " + this.filePath);
		try {
			in = new BufferedReader(new FileReader(checkpointFile));
			while((line = in.readLine()) != null){
				// Lines are applied in file order, so a later line for a name replaces an earlier
				// one. The map ends up holding the last value written for each name.
				Checkpoint cp = new Checkpoint(line);
				if(cp.isEmpty()){
					continue;
				}
				lastGoodCheckpoints.put(cp.getName(), cp);
			}
		}
		finally {
			try {
				// Errors while closing are ignored, including a reader that was never opened, so
				// the exception from reading is the one that propagates.
				in.close();
			}
			catch(Exception e) {
				
			}
			if (lastGoodCheckpoints != null) {
				for(Map.Entry<String, Checkpoint> en : lastGoodCheckpoints.entrySet()){
					log.debug("Loaded checkpoint: " + en.getValue());
				}
			}
		}
		
		Checkpoint nameCheckpoint = this.lastGoodCheckpoints.get(CHECKPOINTS_NAME_KEY);
		// A file without the instance-name line only logs a warning and is still used, while a
		// different name stops init.
		if(nameCheckpoint == null){
			log.warn("An unnamed checkpoint file has been encountered.  " +
					"This is most likely caused by a corrupt checkpoint file.");
		} else if(!nameCheckpoint.getValue().equals(this.instanceName)){
			throw new CheckpointException("An incorrect checkpoint file has been " +
					"configured.  This instance expects the file '" + this.filePath 
					+ "' to contain the instance name '" + this.instanceName + "'," +
					" however the instance name '" + nameCheckpoint.getValue() + "' " +
					"was encountered.");
		}
	}
	
	/**
	 * Opens the file with this instance's file writer for writing
	 * @param checkpointFile
	 */
	private void openFileWriter(File checkpointFile) throws IOException {
		this.closeWriter();
		
		// true appends to the file instead of truncating it.
		FileWriter fileWriter = new FileWriter(checkpointFile, true);
		writer = new PrintWriter(fileWriter);
	}

	/**
	 * Adds or updates an existing checkpoint in the collection of
	 * checkpoints kept by this instance.  This method is typically called
	 * to generate a checkpoint like:<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;savePoint(&quot;TEST&quot;, &quot;Tenth Record&quot;)<br>
	 * <br>
	 * which adds a line like the following to the checkpoint file:
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&quot;Tenth Record,TEST&quot;<br>
	 * 
	 * @param methodName
	 * The name of the method that is being checkpoint-ed.
	 * @param value
	 * The value of the checkpoint.
	 */
	public void savePoint(final String methodName, final String value) {
		// init must have run first so that the writer and the map are set.
		ValidationUtil.checkNotNull(this.getClass(), "savePoint", "writer", writer);
		ValidationUtil.checkNotNull(this.getClass(), "savePoint", "lastGoodCheckpoints", lastGoodCheckpoints);

		Checkpoint checkpoint = new Checkpoint(methodName, value);
		
		// write it
		String line = checkpoint.toString();
		writer.println(line);
		// The writer is flushed for each checkpoint, so the line is handed to the file before
		// savePoint returns instead of being held in the writer's buffer.
		writer.flush();
		
		// it's now the current last-good pointer
		this.lastGoodCheckpoints.put(checkpoint.getName(), checkpoint);
	}
	
	/**
	 * Sets the specified method as complete by associating a checkpoint
	 * with it that contains a value of {@value #IS_COMPLETE}.<br>
	 * <br>
	 * Internally, this method calls savePoint().<br>
	 * 
	 * @param methodName
	 */
	public void setComplete(final String methodName) {
		// A later savePoint for the same name replaces the completion marker, so isComplete
		// becomes false again.
		this.savePoint(methodName, Checkpoints.IS_COMPLETE);
	}

	/**
	 * @param filePath the name of the checkpoint file
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @param instanceName the instanceName to set
	 */
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * @return the deleteFile
	 */
	public boolean isDeleteFile() {
		return deleteFile;
	}

	/**
	 * @param deleteFile the deleteFile to set
	 */
	public void setDeleteFile(boolean deleteFile) {
		this.deleteFile = deleteFile;
	}
}
