/*
 * Shows a short text toast. It goes through the app-wide toast from KWInternal when one is set and
 * through the platform Toast otherwise. A null context or empty text is ignored.
 */
package com.quarinex.universalmedia.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarinex.component.internal.KWInternal;

public class UniversalToast {
    public static void toast(Context context, String text) {
        if (context == null) return;
        if (TextUtils.isEmpty(text)) return;
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getToast() != null) {
            KWInternal.getInstance().getToast().kwMakeToast(context, text);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(Context context, int strId) {
        // The string is resolved before delegating, so this overload needs a non-null context even
        // though the text overload tolerates null.
        toast(context, context.getString(strId));
    }
}
