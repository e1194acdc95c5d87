/*
 * Appends timestamped lines to one log file per day under the app's external cache directory and
 * prunes old log files, doing all file work on a shared thread pool. The static fields resolve the
 * app context, version name and folder paths once at class load, so the context wrapper must be
 * ready before first use. checkLog creates the info folder and schedules removal of files older
 * than ten days. The i and e methods format a line on the caller's thread and queue its write.
 */
package com.lorlera.customapplication.auto.util;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.quarinex.component.util.AppInfoUtils;
import com.quarinex.router.thread.DefaultPoolExecutor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RkAutoLogUtils {

    private static final String TAG = "---->";
    private static RkAutoLogUtils instance = new RkAutoLogUtils();
    public static String VERSION_NAME = AppInfoUtils.getAppVersionName(AppContextWrapper.getAppContextWrapper().getAppContext());
    private static final String PATH = AppContextWrapper.getAppContextWrapper().getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "autork" + File.separator + "log" + File.separator;
    public static final String LOG_FILE_SUFFIX = ".log";
    private static final String INFO_PATH = PATH + "info" + File.separator;
    private static ThreadPoolExecutor executorService = DefaultPoolExecutor.getInstance();

    /**
     * SimpleDateFormat is not thread-safe, so each calling thread gets its own formatter.
     */
    private static final ThreadLocal<DateFormat> mLineTime = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };

    private RkAutoLogUtils() {
    }

    /**
     * Callers get the folder path back after the folder is created; the cleanup itself runs later
     * on the pool.
     */
    public static String checkLog() {
        instance.initFolder();
        instance.checkLogFile();
        return INFO_PATH;
    }

    private void initFolder() {
        RkAutoFileUtils.checkFileCreate(INFO_PATH);
    }

    private void checkLogFile() {
        clearLog(10);
    }

    /**
     * 清除日志
     */
    public static void clearLog(final int day) {
        // A positive day count prunes dated files in the info folder; zero or a negative count
        // deletes the files of the whole log tree.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (day > 0) {
                    instance.deleteLogFile(INFO_PATH, day);
                } else {
                    RkAutoFileUtils.deleteFileList(new File(PATH));
                }
            }
        });
    }

    /**
     * 删除文件
     */
    private void deleteLogFile(String path, int minusDay) {
        File file = new File(path);
        File[] subFile = file.listFiles();
        for (File entry : subFile) {
            // Takes the first year-month-day pattern found anywhere in the full path; files
            // without one are never deleted here.
            Pattern p = Pattern.compile("[0-9]{4}[-][0-9]{1,2}[-][0-9]{1,2}");
            Matcher m = p.matcher(entry.getPath());
            String date = null;
            if (m.find()) {
                date = m.group(0);
            }// 日期模式查找
            // 如果文件名中的日期超过指定天数，则删除
            if (date != null && !date.equals("") && RkAutoDateUtils.isNForDay(RkAutoDateUtils.getDateByDateFormat(date),
                    minusDay)) {
                RkAutoFileUtils.deleteSingleFile(entry);
            }
        }
    }

    public static void i(String info) {
        instance.logContent(TAG, info);
    }

    public static void i(String tag, String info) {
        instance.logContent(tag, info);
    }

    public static void e(String tag, String info) {
        instance.logContent(tag, info);

    }

    private void logContent(final String tag, final String content) {
        // Timestamp and version are captured now, so the line records call time even if the queued
        // write runs later; the written line is tag, timestamp, bracketed version, content and
        // CRLF.
        String contentAll = mLineTime.get().format(new Date()) + "[" + VERSION_NAME + "]" + content;
        // The file name carries the current day, so writes roll over to a new file each day.
        final File logFile = new File(INFO_PATH + "info_" + RkAutoDateUtils.getDateFormat(new Date()) + LOG_FILE_SUFFIX);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String realTag = tag == null ? "" : tag;
                writeLog(realTag + contentAll + "\r\n", logFile);
            }
        });
    }

    private void writeLog(String log, File logFile) {
        FileWriter fw = null;
        try {
            // Opened in append mode so each queued line adds to that day's file.
            fw = new FileWriter(logFile, true);
            fw.append(log);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e1) {
                    e.printStackTrace();
                }
            }
        }
    }
}
