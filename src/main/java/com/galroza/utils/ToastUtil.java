/*
 * Shows centered toast messages and reuses one shared Toast for plain text. All text and
 * resource-id overloads pass through the private makeText, which keeps the last Toast and its
 * duration in static fields. showSuccessToast builds a separate one-off Toast from a custom layout
 * and leaves that shared state alone.
 */
package com.galroza.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galroza.R;

public class ToastUtil {

    /**
     * Shared by every text call, so a repeated message updates this one toast instead of building
     * another.
     */
    private static Toast currentToast = null;

    /**
     * Starts at LENGTH_SHORT, so the first short message finds currentToast null and creates it in
     * the else branch.
     */
    private static int duration = Toast.LENGTH_SHORT;

    private static void makeText(Context context, String text, int duration) {
        // A change of duration cancels the old toast and builds a new one; for example short then
        // long cancels and recreates it, while short then short only swaps the text.
        if (ToastUtil.duration != duration) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, text, duration);
        } else {
            if (currentToast == null) {
                currentToast = Toast.makeText(context, text, duration);
            } else {
                currentToast.setText(text);
            }
        }
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        // Recorded after setup, so the next call compares against the duration now being shown.
        ToastUtil.duration = duration;
        currentToast.show();
    }

    /**
     * The id is resolved through the context's resources and then follows the same shared-toast
     * path as a plain string.
     */
    public static void makeText(Context context, int resId, int duration) {
        makeText(context, context.getResources().getString(resId), duration);
    }

    public static void makeShortText(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeShortText(Context context, int resId) {
        makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static void makeLongText(Context context, String text) {
        makeText(context, text, Toast.LENGTH_LONG);
    }

    public static void makeLongText(Context context, int resId) {
        makeText(context, resId, Toast.LENGTH_LONG);
    }


    /**
     * Inflates toast_layout with no parent and shows it centered for LENGTH_SHORT in a new Toast
     * on each call; makeText never cancels it because it is not currentToast.
     */
    public static void showSuccessToast(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, null);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
