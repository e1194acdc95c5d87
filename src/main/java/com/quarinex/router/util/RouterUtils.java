/*
 * Static Android helpers for routing: they check whether a named process is running or a task is
 * rooted at a given activity, find the launcher activity's class name, and rewrite or validate URL
 * schemes and hosts. The methods keep no state and depend only on their arguments and system
 * services.
 */
package com.quarinex.router.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

public class RouterUtils {

    /**
     * Bundle key whose value replaces the custom scheme in changeUrlScheme; http is used when it
     * is absent or empty.
     */
    public static final String KEY_SCHEME = "scheme";

    /**
     * 判断指定进程是否存活
     *
     * @param context appContext
     * @return 进程是否在运行
     */
    public static boolean isAppAlive(Context context, String processName) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null on some systems, which is treated as not running.
        if (processInfos == null) {
            return false;
        }
        // Exact match on the process name; a null processName never matches.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断启动页是否存活
     */
    public static boolean isLauncherAlive(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A class that does not resolve gives false without querying tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());

        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);  // 获取最近100个任务的信息列表
            Iterator<ActivityManager.RunningTaskInfo> it = taskInfoList.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = it.next();// 得到每一个任务的详细信息
                if (taskInfo.baseActivity.equals(cmpName)) { // 找到task栈底为当前应用
                    flag = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        return flag;
    }

    /**
     * 获取App的闪屏类
     */
    public static String getAppSplash(Context mContext) {
        String name = null;
        PackageManager pManager = mContext.getPackageManager();
        try {
            // A missing launch intent or component throws inside the try, and the method then
            // returns null.
            Intent intent = pManager.getLaunchIntentForPackage(mContext.getPackageName());
            ComponentName cn = intent.getComponent();
            name = cn.getClassName();
        } catch (Exception e) {
        }
        return name;
    }

    public static String changeUrlScheme(String userScheme, String url, Bundle requestParams) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String scheme = null;
        if (requestParams != null) {
            scheme = requestParams.getString(KEY_SCHEME);
        }

        if (TextUtils.isEmpty(scheme)) {
            scheme = "http";
        }

        // A url that does not start with userScheme keeps its scheme when URLUtil accepts it;
        // otherwise the text before :// is swapped for the chosen scheme, and a url without :// is
        // returned as is.
        if (TextUtils.isEmpty(userScheme) || !url.startsWith(userScheme)) {
            if (!URLUtil.isValidUrl(url)) {
                int index = url.indexOf("://");
                if (index != -1) {
                    url = scheme + url.substring(index, url.length());
                }
            }
            return url;
        } else {
            return url.replace(userScheme + "://", scheme + "://");
        }
    }

    public static String changeUrlScheme(String userScheme, String url) {
        // Without request params the replacement scheme is always http.
        return changeUrlScheme(userScheme, url, null);
    }

    public static boolean isValidHost(String url) {
        // True only for a parseable URI whose host contains a dot after its first character: host
        // a.b passes, host localhost and unparseable input fail.
        boolean bret = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && host.indexOf(".") > 0) {
                    bret = true;
                }
            } catch (URISyntaxException e) {
            }
        }
        return bret;
    }

}
