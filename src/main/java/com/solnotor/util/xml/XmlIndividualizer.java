package com.solnotor.util.xml;

import com.solnotor.util.guid.GuidGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * This class is used to provide an instance individualization filter for XML documents.  The filter
 * will replace any GUIDs found in the document by other GUIDs and reset database IDs and versions to 0.
 */
public class XmlIndividualizer {

    /**
     * map to store guid mappings
     */
    private DynaBean guidDynaBean;

    public XmlIndividualizer() {
        super();
        // This bean is the old-to-new GUID map for the whole life of the instance. An old GUID
        // therefore gets the same replacement across every document passed through the same
        // instance.
        this.guidDynaBean = new LazyDynaBean();
    }


    /**
     * Run the individualization filter leaving the context ID unchanged.
     */
    public InputStream individualize(InputStream streamIn) throws IOException {
        // A null context ID leaves contextId attributes and asi:Family untouched.
        return this.individualize(streamIn, null);
    }

    /**
     * Run the individualization filter. This is the same as individualize(InputStream is, String newContextId)
     * except that it also allows you to specify whether or not the newContextId is to be in hash format or not.
     *
     * @param streamIn The stream to be individualized
     * @param newContextId The new context ID for this instance.  This is the username of logged in users.
     * @param useHashcode Value indicating whether the context ID should be the hashcode of the
     *                    new context ID string instead of the newContextId string itself.
     * @return a new stream containing the individualized version of the template
     */
    public InputStream individualize(InputStream streamIn, String newContextId, boolean useHashcode) throws IOException {
        String storedContextId = newContextId;
        // String.hashCode can be negative, so the stored ID may start with '-'. For example, "a"
        // becomes "97".
        if ((null != newContextId) && useHashcode) {
            storedContextId = String.valueOf(newContextId.hashCode());
        }
        return this.individualize(streamIn, storedContextId);
    }

    /**
     * The order is fixed: zero dbID and dbVersion, translate GUIDs, fill empty guid attributes,
     * then set the context ID. Newly generated GUIDs are never rescanned by an earlier step.
     */
    public InputStream individualize(InputStream streamIn, String newContextId) throws IOException {

        // get the underlying stream into a string so that we can work on it using Matcher
        String contents = this.parseISToString(streamIn);

        // Case-insensitive and Case-sensitive regular expression patterns for GUIDs
        String[] guidPatterns = {
            // Check to see if this is a Windows GUID
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
            // Check to see if this is a case GUID (with submitter) style
            "HH[0-9]{7,8}S[0-9]{1,4}_[0-9]{5,9}_[0-9]{6,9}",
            // Check to see if this is a case GUID (without submitter) style
            "H[0-9]{7,8}S[0-9]{1,4}_[0-9]{5,9}_[0-9]{6,9}",
            // Check to see if this is a household GUID (with submitter) style
            "HH[0-9]{7,8}S[0-9]{1,4}_[0-9]{5,9}",
            // Check to see if this is a household GUID (without submitter) style
            "H[0-9]{7,8}S[0-9]{1,4}_[0-9]{5,9}",
            // Check to see if this is an ASI Version 4 GUID
            "[0-9][0-9][A-Z][0-9][0-9][0-9][0-9A-Z][0-9A-Z]1[0-9][0-9A-Z][0-9A-Z][0-9A-Z]"
        };

        // pattern for ID string like dbID="99"
        String dbIDPatStr = "dbID=\"[0-9]{1,9}\"";
        Pattern dbIDPattern = Pattern.compile(dbIDPatStr);

        // pattern for ID string like dbVersion="99"
        String dbVersionPatStr =  "dbVersion=\"[0-9]{1,9}\"";
        Pattern dbVersionPattern = Pattern.compile(dbVersionPatStr);

        // pattern for guids that have no guid value (bad data)
        String emptyGuidPatStr = "guid=\"\"";
        Pattern emptyGuidPattern = Pattern.compile(emptyGuidPatStr);

        // Pattern for context Id string
        String cntxtIdPatStr = "contextId=\"[^\"]*\"";
        Pattern cntxtIdPattern = Pattern.compile(cntxtIdPatStr);

        // Pattern for asi family replacement of asi context id in ASITrace
        String asiFamilyPatStr = "asi:Family";
        Pattern asiFamilyPattern = Pattern.compile(asiFamilyPatStr);

        // Object used in pattern matching
        Matcher m = null;

        // Replace each ID found with a 0
        m = dbIDPattern.matcher(contents);
        // Only values of 1 to 9 digits are zeroed. For example, dbID="1234567890" has 10 digits
        // and is left as is.
        contents = m.replaceAll("dbID=\"0\"");

        m = dbVersionPattern.matcher(contents);
        contents = m.replaceAll("dbVersion=\"0\"");

        // For each GUID "style", replace each GUID found with the GUID for it in our
        //  guidDynaBean.  If we don't have one stored already, this will cause one to be created and added to
        //  the bean.
        //
        for (int i = 0; i < guidPatterns.length; i++) {
            // The patterns run in the listed order, so longer forms are translated before shorter
            // ones. Otherwise the H pattern would match inside an HH GUID, one character in, and a
            // household pattern would match the front of a case GUID, each leaving a fragment
            // behind.
            Pattern guidPattern = Pattern.compile(guidPatterns[i]);
            m = guidPattern.matcher(contents);
            StringBuffer replaced = new StringBuffer();
            while (m.find()){
                // Each GUID is replaced where it is found, so a longer GUID that starts with it
                // stays whole. A repeat of a GUID gets the same value back from translateGuid.
                m.appendReplacement(replaced, this.translateGuid(m.group()));
            }
            m.appendTail(replaced);
            contents = replaced.toString();
        }

        // replace any guid=""
        m = emptyGuidPattern.matcher(contents);
        // Each empty guid attribute receives its own fresh GUID rather than a shared one.
        // replaceFirst always takes the leftmost remaining one, and the loop runs once per empty
        // attribute in the text the matcher was built on.
        while (m.find()) {
            String newGuidForEmptyGuid = "guid=\"" + GuidGenerator.createGuid(null) + "\"";
            contents = contents.replaceFirst(m.group(), newGuidForEmptyGuid);
        }

        // Replace the old context id value with the one supplied to this method.
        if (null != newContextId) {
            String newCntxtIdStr = "contextId=\"" + newContextId + "\"";
            m = cntxtIdPattern.matcher(contents);
            boolean foundOldContextId = false;
            // Every contextId attribute in the document is overwritten, leftmost first, one per
            // iteration.
            while (m.find()) {
                contents = contents.replaceFirst(Pattern.quote(m.group()), Matcher.quoteReplacement(newCntxtIdStr));
                foundOldContextId = true;
            }
            // Only when the document has no contextId attribute does the first "asi:Family" gain
            // one. For example, with ID 97, <asi:Family> becomes <asi:Family contextId="97" >.
            if (!foundOldContextId) {
                // set the asi context id on the ASITrace's asi:Family element
                String newAsiFamilyStr = asiFamilyPatStr + " " + newCntxtIdStr + " ";
                m = asiFamilyPattern.matcher(contents);
                if (m.find()) {
                    contents = contents.replaceFirst(m.group(), Matcher.quoteReplacement(newAsiFamilyStr));
                }
            }
        }

        // The output is trimmed and UTF-8 encoded, so it never matches the input byte for byte.
        return this.parseStringToIS(contents);
    }

    /** 
     * Similar to individualize but sets the ids of the XML file to 0.  Does not alter the guids in the file.
     * 
     **/
    public InputStream unversion(InputStream streamIn) throws IOException {
        // get the underlying stream into a string so that we can work on it using Matcher
        String contents = this.parseISToString(streamIn);
        
        // pattern for ID string like dbID="99"
        String dbIDPatStr = "dbID=\"[0-9]{1,9}\"";
        // Same 1 to 9 digit limit as individualize; GUIDs and contextId are not touched.
        Pattern dbIDPattern = Pattern.compile(dbIDPatStr);

        // pattern for ID string like dbVersion="99"
        String dbVersionPatStr =  "dbVersion=\"[0-9]{1,9}\"";
        Pattern dbVersionPattern = Pattern.compile(dbVersionPatStr);

        // Object used in pattern matching
        Matcher m = null;

        // Replace each ID found with a 0
        m = dbIDPattern.matcher(contents);
        contents = m.replaceAll("dbID=\"0\"");

        m = dbVersionPattern.matcher(contents);
        contents = m.replaceAll("dbVersion=\"0\"");
        
        return this.parseStringToIS(contents);
    }
    
    /**
     * Translates the supplied old GUID into a new GUID, reusing the same new GUID
     * for repeated occurrences of the old one.
     *
     * @param guid GUID to get a new value for
     * @return new GUID
     */
    public String translateGuid(String guid) {

        // check to see if the old guid has a translation
        if (null == this.guidDynaBean.get(guid)) {
            // An unseen GUID gets a new value stored under it; later calls return that stored
            // value.
            String newGuid = GuidGenerator.createGuid(null);
            this.guidDynaBean.set(guid, newGuid);
        }

        // new guid found. Return it
        return (String) this.guidDynaBean.get(guid);
    }

    public String parseISToString(InputStream is) throws IOException {
        // Bytes are decoded as UTF-8, the encoding that parseStringToIS writes.
        BufferedReader din = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        StringBuffer sb = new StringBuffer();
        String line = null;
        
        while((line = din.readLine()) != null) {
               // readLine strips the line terminators, so CRLF input comes back with "\n" and a
               // final "\n" is always added.
               sb.append(line + "\n");
            }

            try {
                // Closes the caller's stream; it cannot be read again afterwards.
                is.close();
            } catch (IOException ex) {
                throw new IOException ("IOException parsing InputStream to String");
            }

        return sb.toString();
    }
    
    /**
     * Convert a String to an InputStream
     * 
     * @param xml The string to convert
     * @return InputStream The converted InputStream
     * 
     */
    public InputStream parseStringToIS(String xml) throws IOException {

        // A null input gives a null stream, not an empty one.
        if (xml == null)
            return null;

        // Trimming drops the trailing "\n" that parseISToString appends, along with any leading
        // whitespace.
        xml = xml.trim();

        InputStream in = null;

        // Encode the string as UTF-8 bytes
        try {
            in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        } catch (IOException ex) {
            throw new IOException ("IOException parsing String to InputStream");
        }

        return in;
    }
    
    /**
     * Simple driver function for XmlIndividualizer operations.  Provide commandline interface
     * to XmlIndividualizer.
     * 
     * @param args 0-contextIds, 1-template file name/directory
     */
    public static void main(String[] args) {
        
        String contextIdArg = null;
        String dataTemplateFileArg = null;
        
        // Make sure arguments exist. If not, print usage instructions.
        if(args.length != 2) {
            usage();
            // Exits with status 0 after printing usage.
            System.exit(0);
        }
        
        contextIdArg = args[0];
        boolean isMultiContextId = false;
        File idInputFile = new File(contextIdArg);
        String individualContextId = null;
        // An argument that names an existing file is always read as a list of IDs, never used as a
        // single ID.
        if(idInputFile.exists()) {
            isMultiContextId = true; // we have a file of IDs to process
            System.out.println("[INFO] Processing input file of user IDs: " + idInputFile.getAbsolutePath());
            System.out.println();
        }
        else {
            isMultiContextId = false; // single context ID processing
            individualContextId = contextIdArg;
            System.out.println("[INFO] Generating sample data for one user ID: " + individualContextId);
            System.out.println();
        }
        
        dataTemplateFileArg = args[1];
        File dataTemplateFile = new File(dataTemplateFileArg);
        if(!dataTemplateFile.exists()) {
            System.out.println("[ERROR] The data template file or directory doesn't exist: " + dataTemplateFile.getAbsolutePath());
            System.out.println();
            usage();
            System.exit(0);
        }
        
        if(dataTemplateFile.isDirectory()) {
            System.out.println("Processing directory of input files " + dataTemplateFile.getAbsolutePath());
            System.out.println();
        }
        else if(dataTemplateFile.isFile()){
            System.out.println("Processing single data template input file " + dataTemplateFile.getAbsolutePath());
            System.out.println();
        }
        if(isMultiContextId) {
            processMultiContextIds(idInputFile, dataTemplateFile);
        }
        else {
            processTemplates(individualContextId, dataTemplateFile);
        }
 
        // Output is written as .xml__ so that later IDs, which list only names ending in ".xml",
        // do not treat earlier output as templates. The rename therefore has to wait until every
        // ID has been processed.
        renameTempFiles(dataTemplateFile);
        System.out.println("Done.");
    }

    /**
     * This method takes a file of context IDs and processes all the data template files for each line (context ID)
     * 
     * @param idInputFile file containing one context ID per line
     * @param dataTemplateFile data template file or directory of data template files
     */
    private static void processMultiContextIds(File idInputFile, File dataTemplateFile) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(idInputFile));
            String line = reader.readLine();
            while(line != null) {
                System.out.println("[INFO] processing context ID " + line);
                // Empty lines are logged but produce no output.
                if(line.length() > 0) {
                    processTemplates(line, dataTemplateFile);
                }
                line = reader.readLine();
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * This method takes a context ID and processes all the data template files.
     * If the 2nd parameter is a directory, process all the XML files
     * 
     * @param contextId The context ID (i.e. user ID)
     * @param dataTemplateFileOrDir data template file or directory of data template files
     * 
     */
    private static void processTemplates(String contextId, File dataTemplateFileOrDir) {
        if(dataTemplateFileOrDir.isDirectory()) {
            FilenameFilter fileFilter = new FilenameFilter() {
                public boolean accept(File dataTemplateFileOrDir, String name) {
                    return name.toLowerCase().endsWith(".xml");
                    }
                };
                // Lists only the top level of the directory; the ".xml" check ignores case.
                File[] files = dataTemplateFileOrDir.listFiles(fileFilter);
                for(int i = 0; i < files.length; i++) {
                    generateSingleSampleData(contextId, files[i]);
                }
        }
        else {
            generateSingleSampleData(contextId, dataTemplateFileOrDir);
        }
    }

    /**
     * Does the actual generating of sample data for the context ID and specified data template file
     * 
     * @param contextId the user ID to be used as the context ID
     * @param dataTemplate the data template file for the sample data
     */
    private static void generateSingleSampleData(String contextId, File dataTemplate) {
        XmlIndividualizer individualizer = new XmlIndividualizer();
        // The context ID is written into the data as its hash code, while the file name keeps the
        // raw ID.
        boolean convertContextIdToHashCode = true;
        String outFileName = null;
        try {
            // Cuts the path at the last ".xml", ignoring case, then appends the ID. For example,
            // /t/Sample.XML with joe gives /t/Sample_joe.xml__.
            outFileName = dataTemplate.getCanonicalPath().substring(0, dataTemplate.getCanonicalPath().toLowerCase().lastIndexOf(".xml"))
            + "_" + contextId + ".xml__";
            String individualizedData = individualizer.parseISToString(individualizer.individualize(new FileInputStream(dataTemplate), 
                                                                                                     contextId,
                                                                                                     convertContextIdToHashCode));
            // Encoded as UTF-8, the encoding the text was read with. A failure ends the run with
            // status 1, before any output is renamed.
            Writer outWriter = new OutputStreamWriter(new FileOutputStream(outFileName), "UTF-8");
            try {
                outWriter.write(individualizedData);
            } finally {
                outWriter.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Rename all the temporarily renamed .xml__ files back to .xml
     * 
     * @param dataTemplateFileOrDir the directory whose files have been renamed.
     */
    private static void renameTempFiles(File dataTemplateFileOrDir) {
        try {
            if(dataTemplateFileOrDir.isDirectory()) {
                FilenameFilter fileFilter = new FilenameFilter() {
                    public boolean accept(File dataTemplateFileOrDir, String name) {
                        return name.toLowerCase().endsWith(".xml__");
                        }
                    };
                    File[] files = dataTemplateFileOrDir.listFiles(fileFilter);
                    for(int i = 0; i < files.length; i++) {
                        renameExtension(files[i].getCanonicalPath(), ".xml__", ".xml"); 
                    }
            }
            else {
                // For a single template, every .xml__ file in its parent directory is renamed, not
                // just this run's.
                String dirName = dataTemplateFileOrDir.getCanonicalFile().getParent();
                File dir = new File(dirName);
                renameTempFiles(dir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rename all the .xml__ files (and _contextId.xml__) back to just .xml files
     * 
     * @param file2Rename
     * @param oldExt
     * @param newExt
     */
    private static void renameExtension(String file2Rename, String oldExt, String newExt) {
        // For example, /t/Sample_joe.xml__ becomes /t/Sample_joe.xml.
        String newName = file2Rename.replaceAll(oldExt, newExt);
        File fileWithUnderscore = new File(file2Rename);
        File fileNoUnderscore = new File(newName);
        fileWithUnderscore.renameTo(fileNoUnderscore);
    }
    
    private static void usage() {
        System.out.println("Usage: java XmlIndividualizer <context-info> <template-data>");
        System.out.println("       The XmlIndividualizer will generate data files that are ready to be");
        System.out.println("       inserted into the database. The number of files it generates is the");
        System.out.println("       cross-product of the number of context-info (IDs) and the number of");
        System.out.println("       template data files. E.g. 2 context IDs and 3 files products 6 files.");
        System.out.println("       <context-inf>     This is either a context Id (i.e. user ID) string");
        System.out.println("                         value OR the name of a text file containing a list");
        System.out.println("                         of such values, separated by newlines.");
        System.out.println("       <template-data>   This is either the name of one XML file or the name");
        System.out.println("                         of a directory of XML files.");
        System.out.println("");
        System.out.println("Examples:");
        System.out.println("     XmlIndividualizer joe-adivisor c:\\templates");
        System.out.println("     XmlIndividualizer advisorIds.txt c:\\templates\\SampleCase.xml");
        System.out.println("     XmlIndividualizer joe-adivisor c:\\templates\\SampleCase.xml");
        System.out.println("     XmlIndividualizer advisorIds.txt c:\\templates");
    }

    
    
}
