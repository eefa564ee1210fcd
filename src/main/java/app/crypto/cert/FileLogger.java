/*
 * Appends log text to a single file, ExampleCrypto.log, inside a log directory derived from the
 * first entry of java.ext.dirs, but only when that directory already exists. The first getInstance
 * call makes this decision once and sets the shared static enabled flag and logFilePath.
 * appendLine and writeText check both values and do nothing until both are set. All state is
 * static, so every instance writes to the same file, and I/O errors are swallowed.
 */
package app.crypto.cert;

import app.belvano.log.Builders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

public class FileLogger {

    public static FileLogger instance = null;

    public FileLogger() {
    }

    /**
     * The path argument is ignored.
     */

    public FileLogger(String loggerFilePath) {
    }

    /**
     * Returns the single instance of FileLogger.
     * On first use, logging is enabled if the log directory derived from
     * java.ext.dirs exists.
     */

    public static FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();

            try {
                // If java.ext.dirs is unset, extDirs is null and split throws; the catch below
                // swallows it and leaves logging disabled.
                String dirPath =
                        extDirs.split(File.pathSeparator)[0] + File.separatorChar + "log";

                // For example, /opt/jdk/bin/../lib/ext/log keeps everything before bin/.. and
                // becomes /opt/jdk/jre/lib/ext/log. The test is > 0, so a match at index 0 is left
                // unchanged, and only forward slashes match.
                if (dirPath.indexOf("bin/..") > 0) {
                    dirPath = dirPath.substring(0, dirPath.indexOf("bin/..")) +
                            "jre/lib/ext" + File.separatorChar + "log";
                }
                File logDir = new File(dirPath);
                if (logDir.isDirectory()) {
                    enabled = true;
                    FileLogger.setLogDirectory(dirPath);
                }
            } catch (Exception e) {
            }
        }
        return instance;
    }

    /**
     * Only builds the path as directory + separator + FILE_NAME. It never sets enabled, so calling
     * it alone, without a successful getInstance setup, leaves logging off.
     */
    public static void setLogDirectory(String logDirectory) {

        logFilePath = Builders.newBuilder(logDirectory).append(File.separatorChar).append(FILE_NAME).toString();
    }

    /**
     * Logs all system property values.
     *
     * @param args unused
     */

    public static void logSystemProperties(String[] args) {

        Properties props = System.getProperties();
        Enumeration<Object> e = props.keys();
        FileLogger logger = getInstance();

        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            logger.appendLine(key + ":" + props.getProperty(key));
        }
    }

    public void appendLine(String line) {

        if (enabled && logFilePath != null) {
            try {
                File loggerFile = new File(FileLogger.logFilePath);

                if (!loggerFile.exists()) {

                    loggerFile.createNewFile();
                }

                FileWriter fw = new FileWriter(loggerFile.getAbsolutePath(), true);
                PrintWriter out = new PrintWriter(fw);
                out.println(line);
                // Closing the FileWriter flushes what println wrote; the PrintWriter wrapping it
                // is never closed itself.
                fw.close();
            } catch (IOException e) {

            }
        }
    }


    /**
     * Appends one text block to the log file, encoded as GB2312.
     *
     * @param text the text to append
     */

    public void writeText(String text) {
        if (enabled && logFilePath != null) {
            FileOutputStream fileout = null;

            OutputStreamWriter writer = null;
            try {

                fileout = new FileOutputStream(FileLogger.logFilePath, true);
                // Unlike appendLine, which uses the platform default charset through FileWriter,
                // this adds no line break. An unsupported charset raises an IOException that is
                // swallowed.
                writer = new OutputStreamWriter(fileout, "GB2312");
                writer.write(text);

            } catch (IOException e) {
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                    if (fileout != null) {
                        fileout.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    public static String logFilePath;
    public static boolean enabled = false;
    /**
     * Read once when the class loads, so later changes to the property have no effect.
     */
    public static final String extDirs = System.getProperty("java.ext.dirs");

    public static final String FILE_NAME = "ExampleCrypto.log";


} // end of FileLogger
