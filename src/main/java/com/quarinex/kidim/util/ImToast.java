/*
 * Shows toasts through KWInternal; the Exception overload shows the exception's message, or the
 * network-error string when it has none. A null context shows nothing.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.R;

public class ImToast {


    public static void toast(Context context, Exception ex) {
        if (context != null) {
            String msg = context.getString(R.string.im_error_net);
            if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
                msg = ex.getMessage();
            }
            KWInternal.getInstance().getToast().kwMakeToast(context, msg);
        }
    }

    public static void toast(Context context, String msg) {
        if (context != null) {
            KWInternal.getInstance().getToast().kwMakeToast(context, msg);
        }
    }
}
