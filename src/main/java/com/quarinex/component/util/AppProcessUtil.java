/*
 * Three separate activity and process helpers: opening a URL with ACTION_VIEW and reporting the
 * outcome through a callback, telling whether another package started the activity, and checking
 * whether this app's package owns the top activity of the newest running task.
 */
package com.quarinex.component.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AppProcessUtil {

    public static void startApp(Activity activity, String url, PullAppExceptionCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // The result arrives in the activity's onActivityResult under this request code;
                // success is reported as soon as the start call returns. An empty URL calls
                // neither callback method.
                activity.startActivityForResult(intent, 8899);
                callback.kwOnPullSuccess();
            } catch (Exception e) {
                callback.kwOnPullException(e);
                KWLogUtils.e("lqqqqqqqqqq:异常", e);
            }
        }
    }


    public static boolean fromOtherApp(Activity activity) {
        String pkgName = activity.getCallingPackage();
        String appPkgName = activity.getPackageName();
        // getCallingPackage is null when the activity was not started for a result, so that case
        // counts as not coming from another app.
        if (pkgName == null || TextUtils.equals(pkgName, appPkgName)) {
            return false;
        }
        return true;
    }


    public static boolean isRunningAtFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks;
        try {
            // Only the newest task is asked for; any exception from the system service is treated
            // as not in front.
            runningTasks = am.getRunningTasks(1);
        } catch (Exception e) {
            return false;
        }
        if (runningTasks != null && runningTasks.size() > 0) {
            ComponentName componentInfo = runningTasks.get(0).topActivity;
            String pkg = componentInfo.getPackageName();
            if (!TextUtils.isEmpty(pkg) && pkg.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public interface PullAppExceptionCallback {

        void kwOnPullSuccess();

        void kwOnPullException(Throwable e);
    }
}
