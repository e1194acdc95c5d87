/*
 * Logs push messages to logcat under TAG and keeps them in a bounded in-memory list, newest first,
 * which MonitorPushActivity displays.
 */
package com.quarinex.kidpush.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class KidSocketLogWithPush {

    public static List<String> logList;
	public static String TAG = "KSL_PUSH ";
    
    /**
     * 记录socket 日志，以便调用者可以直接在控制台中跟踪和打印 socket 连接相关的数据
     * @param msg
     */
    public static void kslog(String msg){
        kslog(msg,null);
    }
    
    /**
     * 打印 socket 日志
     * @param msg
     * @param tr
     */
    public static void kslog(String msg,Throwable tr){

        // The message is added to the list before the null check, so a null message is stored as
        // null but logged as an empty string.
        try{
            addLogToList(msg);

            if(msg==null){
                msg = "";
            }


            Log.i(TAG, msg);

        }catch(Throwable ee){
            Log.e(TAG,"打印日志异常",ee);
        }
    }

    /**
     * Synchronized so that concurrent writers cannot interleave while the list is created, trimmed
     * or added to.
     */
    private static synchronized void addLogToList(String msg){
        try {
            if(logList == null){
                logList = new ArrayList<>();
            }
            // Once more than 200 entries are held, the oldest one at the end is dropped and the
            // new one goes to the front, so the list settles at 201 entries.
            if(logList.size()>200){
                logList.remove(logList.size()-1);
            }
            logList.add(0, msg);
        }catch(Throwable e){
            System.out.println("KSL:addLogToList异常 !");
            System.out.println(e);
        }
    }
}
