/*
 * Converts dp to whole pixels using the screen density.
 */
package com.lorlera.outcomm.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 3 dp at density 1.5 is 4.5, which
        // gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
