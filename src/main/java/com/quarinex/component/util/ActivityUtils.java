/*
 * Static helpers around activities. One reads the class name at the top of this app's first task.
 * Others check for, and launch, the app whose package is WECHAT_PACKAGE, or open this app's
 * notification settings. They start activities from a plain Context, so each intent gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.quarinex.component.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * 页面相关：栈顶页面、微信、通知设置
 */
public class ActivityUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 本应用任务栈顶的 Activity 类名，取不到时为空串
     */
    public static String getTopActivityName(Context context) {
        // Any failure, including a null service or missing task info, falls through to the empty
        // string, so callers can compare the result without a null check.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                // Only the first task returned by getAppTasks is read, and its topActivity may be
                // null.
                ComponentName top = tasks.get(0).getTaskInfo().topActivity;
                if (top != null) {
                    return top.getClassName();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static boolean isWeixinInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Looking up package info is the existence check; NameNotFoundException means the
            // package is not installed.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openWechat(Context context) {
        if (context == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry, and in that case nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            // Required because context may be an application context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void openPushSetting(Context context) {
        Intent intent;
        // The per-app notification settings screen exists from Android 8.0 (O); older versions get
        // this app's details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
