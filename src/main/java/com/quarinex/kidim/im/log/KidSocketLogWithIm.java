/*
 * Records log messages in two places: a static in-memory list of recent lines, newest first, and a
 * log4j file on external storage. kslog is the entry point. Each call first runs configLog, which
 * builds the logger once, then adds the message to the list and writes it through the logger.
 * Every step catches its own failures and prints them to standard output, so logging never throws
 * to the caller.
 */
package com.quarinex.kidim.im.log;

import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class KidSocketLogWithIm {
	
	/**
	 * Read directly by other classes such as the monitor screen; filled only through addLogToList,
	 * with index 0 holding the newest entry.
	 */
	public static List<String> logList;
	public static String TAG = "KSL_IM ";
	public static String LogFileName = "imkidsocket.log";
	
	public static void kslog(String log, Throwable e) {
		try {
			configLog();
			addLogToList(log);
			if (gLogger != null) {
				if (log == null) {
					log = "";
				}
				if(e == null){
					// Every message goes out at ERROR level, above the INFO root level, so none is
					// filtered.
					gLogger.error(TAG + log);
				}else{
					gLogger.error(TAG + log, e);
				}
			}
		} catch (Throwable ee) {
			System.out.println(TAG + ":LOG4J异常 !");
			System.out.println(ee);
		}
	}
	
	private static Logger gLogger = null;
	/**
	 * That is 2,097,152 bytes.
	 */
	private static final int MAX_FILE_SIZE = 1024 * 1024 * 2; // 2M
	private static void configLog() {
		try {
			if (gLogger == null) {
				// 日志写到外部存储
				File sdcard = Environment.getExternalStorageDirectory();
				LogConfigurator logConfigurator = new LogConfigurator();
				if (sdcard != null && sdcard.exists()) {
					logConfigurator.setFileName(sdcard + File.separator + LogFileName);
				} else {
					System.out.println("KSL:LOG4J配置不设置 !");
				}
				logConfigurator.setRootLevel(Level.INFO);
				logConfigurator.setMaxFileSize(MAX_FILE_SIZE);
				logConfigurator.configure();
				// Assigned even when no file name was set, so setup is not retried; if configure
				// throws, gLogger stays null and the next call tries again.
				gLogger = Logger.getLogger(TAG);
				addLogToList("KSL:LOG4J配置成功");
			}
		} catch (Throwable e) {
			addLogToList("KSL:LOG4J配置异常 !");
			System.out.println("KSL:LOG4J配置异常 !");
			System.out.println(e);
		}
	}
	
	private synchronized static void addLogToList(String log) {
		try {
			if (logList == null) {
				logList = new ArrayList<String>();
			}
			// Drops the oldest entry only once more than 200 are held, so the list stays at 201
			// entries: at 201, one is removed and one added.
			if (logList.size() > 200) {
				logList.remove(logList.size() - 1);
			}
			logList.add(0, log);
		} catch (Throwable e) {
			System.out.println("KSL:addLogToList异常 !");
			System.out.println(e);
		}
	}
	
}
