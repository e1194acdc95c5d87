/*
 * Reads the display size in pixels from the resources, and shows or hides the soft keyboard for a
 * view. A null view is ignored.
 */
package com.lorlera.outcomm.zxing.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size and soft keyboard helpers.
 */
public class DeviceUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            // Focus comes first so that the input method targets this view.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
            // hideSoftKeyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view only supplies its window token; the keyboard is hidden for that window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
