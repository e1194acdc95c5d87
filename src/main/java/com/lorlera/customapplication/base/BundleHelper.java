/*
 * Starts two activities by class-name string rather than by class reference. Each uses a
 * slide-in-from-right enter animation from the app's resources and the platform's slide-out-right
 * exit. Intent.setClassName takes the package of the activity's base context, so each target must
 * be an activity declared in that package.
 */
package com.lorlera.customapplication.base;

import android.app.Activity;
import android.content.Intent;

import com.lorlera.customapplication.R;

public class BundleHelper {
    public static String PLUGIN_ACTIVITY_NAME_SETTING = "com.quarinex.rkfirstbundle" + ".SettingActivity";

    public static String PLUGIN_ACTIVITY_NAME_HITCARD = "com.quarinex.rkfirstbundle" + ".hitcard.activity.HitCardActivity";
    public static void routerSettingActivity(Activity activity){
        Intent it = new Intent();
        it.setClassName(activity.getBaseContext(), PLUGIN_ACTIVITY_NAME_SETTING);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.slide_in_right,
                android.R.anim.slide_out_right);
    }

    public static void routerHitCardActivity(Activity activity){
        Intent it = new Intent();
        it.setClassName(activity.getBaseContext(), PLUGIN_ACTIVITY_NAME_HITCARD);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.slide_in_right,
                android.R.anim.slide_out_right);
    }
}
