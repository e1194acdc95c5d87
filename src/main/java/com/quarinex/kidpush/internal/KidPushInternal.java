/*
 * Holds the shared KIPusher and checks whether the app has a user-facing task in front, not
 * counting a task that only the message activity started.
 */
package com.quarinex.kidpush.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.ipush.KIPusher;

import java.util.List;

/**
 * 推送辅助类
 */
public abstract class KidPushInternal {

	/**
	 * Public and static; nothing in this class assigns it.
	 */
	public static KIPusher instance;
	
	/**
	 * 检查app是否在前台运行
	 * @param context
	 * @return
	 */
	public static boolean isAppRunning(final Context context) {
	    // Looks only at the top task and returns true when it holds more than one activity and its
	    // base is not KMessageActivity. Any exception, such as an empty task list, gives false.
	    try {
	        @SuppressWarnings("deprecation")
	        List<ActivityManager.RunningTaskInfo> runningActivityList = ((ActivityManager) context
	                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
	        ActivityManager.RunningTaskInfo runningActivity = runningActivityList.get(0);
	        if (runningActivity.numActivities > 1 && !TextUtils.equals(runningActivity.baseActivity.getClassName(), KMessageActivity.class.getName())) {
	        	return true;
	        }
	    } catch (Exception e) {
	    }
	    return false;
	}
}
