package com.lorlera.customapplication.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.quarinex.component.util.StatusBarUtil;

/**
 * The app's screen helpers: the base part's (top activity, WeChat, push settings) plus status bar
 * height and the system settings pages the scan screen sends the user to.
 */
public class ActivityUtils extends com.quarinex.component.util.ActivityUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    /** This app's detail page in the system settings (to grant a refused permission). */
    public static void openAppDetail(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The system's location settings (to switch location on). */
    public static void gotoLocServiceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a cmd link through the router, any other url in the H5 container. */
    public static void openCmdOrH5(Context context, String url) {
        RkhyIntercepterHelper.interrupt(context, url);
    }
}
