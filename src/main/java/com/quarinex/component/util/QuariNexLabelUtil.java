/*
 * Returns the label text from string resources, so it follows the device locale.
 */
package com.quarinex.component.util;

import android.content.Context;

import com.quarinex.component.R;

/**
 * 自营标签的文字
 */
public class QuariNexLabelUtil {

    public static String getLabelTitle(Context context) {
        return context.getString(R.string.quarinex_label_title);
    }
}
