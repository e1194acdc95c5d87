package com.quarinex.kidim.util;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/** Unit conversions and small view helpers of the IM screens, beside the base part's (dip2px ...). */
public class DisplayUtil extends com.quarinex.component.util.DisplayUtil {

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** Puts the cursor after the last character. */
    public static void setEditTextCursorLocation(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (text != null) {
            editText.setSelection(text.length());
        }
    }
}
