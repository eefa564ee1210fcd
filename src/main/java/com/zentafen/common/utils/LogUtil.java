/*
 * Writes log lines to logcat, when enabled, and to one file per day in a directory set by init or
 * setLogPath. Until a directory is known, formatted lines collect in logList, and init appends
 * them to the file marked "[old]". Each public logging method holds LOCK while formatting and
 * writing, so lines from different threads don't interleave. Before the first write of a new day,
 * getFile deletes the oldest .log file once seven exist, keeping about a week of logs.
 */
package com.zentafen.common.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogUtil {

    private static final String TAG = "LogUtil";
    private static final long LOG_SIZE_MAX = 50;// 50M
    /**
     * deleteOldFile starts deleting once this many .log files exist.
     */
    private static final int LOG_FILE_TOTAL = 7;
    /**
     * Holds formatted lines written while no directory is set; only printOldLog empties it.
     */
    private static List<String> logList = new ArrayList<>();
    private static boolean showLogcat = true;
    /**
     * File names are appended to this directly, so it must end with a separator, as init's "/log/"
     * does.
     */
    private static String LOG_FILE_PRINT_DIR = "";
    private static String currentFileName = "";
    /**
     * Gives one file per calendar day: every line written on a given day goes to
     * "<yyyy-MM-dd>.log".
     */
    private static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private static final Object LOCK = new Object();

    public static void init(Application app) {
        synchronized (LOCK) {
            // Runs only while no directory is set, so later calls, or a path already given to
            // setLogPath, keep the existing directory.
            if (TextUtils.isEmpty(LOG_FILE_PRINT_DIR)) {
                File dir = app.getExternalFilesDir("sdk");
                if (dir == null) {
                    // With no external files directory the buffer keeps collecting and a later
                    // call can try again.
                    return;
                }
                LOG_FILE_PRINT_DIR = dir.getAbsolutePath() + "/log/";
                Log.d(TAG, "logList.size= " + logList.size());
                // Flushed while still holding LOCK, so no new line reaches the file ahead of the
                // older buffered ones.
                printOldLog(logList);
            }
        }
    }

    /**
     * Takes effect from the next write but does not flush logList.
     */
    public static void setLogPath(String path) {
        synchronized (LOCK) {
            LOG_FILE_PRINT_DIR = path;
        }
    }

    public static void setShowLogcat(boolean showLogcat) {
        LogUtil.showLogcat = showLogcat;
    }

    public static void d(String tag, String msg) {
        synchronized (LOCK) {
            if (showLogcat) {
                Log.d(tag, msg);
            }
            printLog("DEBUG", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        synchronized (LOCK) {
            if (showLogcat) {
                Log.i(tag, msg);
            }
            printLog("INFO ", tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        synchronized (LOCK) {
            if (showLogcat) {
                Log.w(tag, msg);
            }
            printLog("WARN ", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        synchronized (LOCK) {
            if (showLogcat) {
                Log.e(tag, msg);
            }
            printLog("ERROR", tag, msg);
        }
    }

    public static void error(String tag, Exception e) {
        synchronized (LOCK) {
            e.printStackTrace();
            // Besides stderr, the trace is also written to the file under the tag System.err.
            printStackTrace(e);
        }
    }

    private static void printOldLog(List<String> logs) {
        if (logs != null && !logs.isEmpty()) {
            try (FileWriter fileWriter = new FileWriter(getFile(), true)) {
                for (String log : logs) {
                    fileWriter.write(log + "[old] \n");
                }
                // Cleared only after every line was written; if opening or writing fails, the
                // lines stay buffered.
                logs.clear();
                fileWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one line; append mode keeps the day's earlier lines.
     */
    private static void printLog(String level, String tag, String msg) {
        String log = formatLog(level, tag, msg);
        File file = getFile();
        if (file == null) {
            logList.add(log);
            return;
        }
        try (FileWriter fileWriter = new FileWriter(file, true)) {
            fileWriter.write(log);
            fileWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void printStackTrace(Exception e) {
        // 将异常堆栈记录到本地日志文件
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        String log = formatLog("ERROR", "System.err", sw.toString());
        File file = getFile();
        if (file == null) {
            logList.add(log);
            return;
        }

        try (FileWriter fileWriter = new FileWriter(file, true)) {
            fileWriter.write(log);
            fileWriter.flush();
        } catch (Exception printE) {
            printE.printStackTrace();
        }
    }

    private static String formatLog(String level, String tag, String msg) {
        // 脱敏
        msg = msg.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

        // A new formatter on each call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String dateStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // Process and thread ids, as in "1234-1240", tell lines from different threads apart.
        String idStr = android.os.Process.myPid() + "-" + android.os.Process.myTid();
        return dateStr + " [" + idStr + "][" + tag + "] " + msg + "\n";
    }

    /**
     * Returns null while no directory is set, which makes printLog and printStackTrace buffer
     * instead of writing.
     */
    public static File getFile() {
        if (TextUtils.isEmpty(LOG_FILE_PRINT_DIR)) {
            return null;
        }
        File logDir = new File(LOG_FILE_PRINT_DIR);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        File currentFile = createLogFile();
        // A missing file means the first write of the day; pruning happens before the writer
        // creates it, so the new file brings the count back up to the limit.
        if (!currentFile.exists()) {
            deleteOldFile(logDir);
        }

        return currentFile;
    }


    private static void deleteOldFile(File logDir) {
        File[] files = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".log");
            }
        });
        if (files == null) {
            return;
        }

        // Deletes one file per call: with seven dated files present, the oldest goes and today's
        // file becomes the seventh.
        if (files.length >= LOG_FILE_TOTAL) {
            // 按文件名中的日期排序，删除最早的日志文件
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    String file1Name = "", file2Name = "";
                    try {
                        // Strips the extension so the date part of "yyyy-MM-dd.log" parses back
                        // with FILE_NAME_FORMAT.
                        file1Name = file1.getName().split(".log")[0];
                        file2Name = file2.getName().split(".log")[0];
                        Date file1Date = FILE_NAME_FORMAT.parse(file1Name);
                        Date file2Date = FILE_NAME_FORMAT.parse(file2Name);
                        return file1Date.getTime() < file2Date.getTime() ? -1 : 1;
                    } catch (Exception e) {
                        Log.i(TAG, "file1Name:" + file1Name + ",   file2Name:" + file2Name);
                        e.printStackTrace();
                    }
                    // Names that fail to parse compare as equal.
                    return 0;
                }
            });
            files[0].delete();
        }
    }

    private static File isCreateLogFile(File file) {
        if (sizeOf(file) >= LOG_SIZE_MAX) {
            return createLogFile();
        }
        return file;
    }

    private static File createLogFile() {
        // Same name for every call on one day, so all writes of that day go to one file.
        currentFileName = FILE_NAME_FORMAT.format(new Date(System.currentTimeMillis())) + ".log";


        File currentFile = new File(LOG_FILE_PRINT_DIR + currentFileName);
        return currentFile;
    }


    private static boolean hasLogFile() {
        currentFileName = FILE_NAME_FORMAT.format(new Date(System.currentTimeMillis())) + ".log";

        File file = new File(LOG_FILE_PRINT_DIR + currentFileName);
        return file.exists();
    }

    private static long sizeOf(File file) {
        long fileSize = file.length();
        // Whole mebibytes, rounded down: 52,428,799 bytes gives 49.
        return fileSize / 1024 / 1024;
    }

    /**
     * 生成TAG (Tag by file-name-method-number )
     */
    public static String generateTag() {
        String tag = "randomTag";
        try {
            // If the stack has fewer than five frames the exception is caught and the tag stays
            // "randomTag".
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String callerClazzName = caller.getFileName();
            String caller1 = null;
            if (!TextUtils.isEmpty(callerClazzName)) {
                // Drops the file extension: "MainActivity.java" plus onCreate at 42 gives
                // "MainActivity--onCreate(42)".
                int dot = callerClazzName.lastIndexOf('.');
                if (dot > 0) {
                    callerClazzName = callerClazzName.substring(0, dot);
                }
                caller1 = callerClazzName + "--" + caller.getMethodName() + "(" + caller.getLineNumber() + ")";
            }
            if (!TextUtils.isEmpty(caller1)) {
                tag = caller1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
