/*
 * Keeps an in-memory list of recent log lines, newest first and capped in size; failures while
 * adding are caught, so kslog does not throw to its caller.
 */
package com.quarinex.kidgroupchat.log;

import java.util.ArrayList;
import java.util.List;

public class KidSocketLogWithGroup {

    public static String TAG = "KSL_GROUP ";

    public static List<String> logList;

    public static void kslog(String content, Throwable throwable) {

        try {

            addLogToList(content);

        } catch (Throwable e) {

        }

    }

    private static synchronized void addLogToList(String content) {
        try {
            if (logList == null) {
                logList = new ArrayList<>();
            }

            // Trimming happens before the insert, so the list stops growing at 201 entries: at 201
            // the oldest is dropped, then the new line is added.
            if (logList.size() > 200) {
                logList.remove(logList.size() - 1);
            }

            logList.add(0, content);

        } catch (Throwable e) {
            System.out.println("KSL:addLogToList异常 !");
            System.out.println(e);
        }
    }

}
