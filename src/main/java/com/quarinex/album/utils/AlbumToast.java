/*
 * Shows short messages through the shared component toast, ignoring a null context, empty text or
 * a non-positive resource id.
 */
package com.quarinex.album.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;

/**
 * Toast
 */

public class AlbumToast {

    public static void toast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            KWInternal.getInstance().getToast().kwMakeToast(context, msg);
        }
    }

    public static void toast(Context context, int res) {
        if (context != null && res > 0) {
            KWInternal.getInstance().getToast().kwMakeToast(context, res);
        }
    }

}
