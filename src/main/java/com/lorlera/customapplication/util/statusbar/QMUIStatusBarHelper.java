package com.lorlera.customapplication.util.statusbar;

import android.app.Activity;
import android.view.View;

/**
 * Status bar look: light mode draws the status bar's icons and text dark, for a light title bar.
 */
public class QMUIStatusBarHelper {

    /** Returns whether the mode could be set (not without a window). */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
