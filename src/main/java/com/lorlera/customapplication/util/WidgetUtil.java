/*
 * Toast helpers. The short String and int variants reuse one shared Toast and only change its
 * text. The long variants build a new Toast on each call.
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class WidgetUtil {

    /**
     * Shared by all callers. It is created with the first context passed to a short variant and
     * cleared by cancelMyToast.
     */
    static Toast myToast;

    public static final void ToastMessage(Context requiredActivity, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (myToast == null) {
                myToast = Toast.makeText(requiredActivity, text, Toast.LENGTH_SHORT);
            } else {
                myToast.setText(text);
            }
            myToast.show();
        }
    }

    /**
     * isLong is not read; LENGTH_LONG is always used.
     */
    public static final void ToastMessage(Context requiredActivity, String text, boolean isLong) {
        Toast toast = Toast.makeText(requiredActivity, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static final void ToastMessage(Context requiredActivity, int res) {
        // A null context does nothing here. Empty text is then skipped by the String overload.
        if (requiredActivity != null) {
            ToastMessage(requiredActivity, requiredActivity.getString(res));
        }
    }

    public static final void ToastMessage(Context requiredActivity, int res, boolean isLong) {
        ToastMessage(requiredActivity, requiredActivity.getString(res), isLong);
    }

    public static final void cancelMyToast() {
        if (myToast != null) {
            myToast.cancel();
            // Clearing the field makes the next short toast build a new Toast from the context
            // passed at that time.
            myToast = null;
        }
    }
}
