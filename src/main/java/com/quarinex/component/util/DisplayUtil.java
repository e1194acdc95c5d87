/*
 * Converts dp and sp to pixels using the context's display metrics, and sizes a view to the full
 * screen width at a given aspect ratio.
 */
package com.quarinex.component.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 让 view 占满屏宽，高度按 width:height 的比例
     */
    public static void setFullScreenView(Context context, int width, int height, View view) {
        int screenWidth = getScreenWidth(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet in a layout has no params, so new ones are made; both sizes are
            // overwritten just below.
            params = new ViewGroup.LayoutParams(screenWidth, 0);
        }
        params.width = screenWidth;
        // Keeps the ratio with integer math: 16:9 on a 1080 px screen gives 1080 * 9 / 16 = 607. A
        // width of 0 gives height 0 instead of dividing by zero.
        params.height = width == 0 ? 0 : screenWidth * height / width;
        view.setLayoutParams(params);
    }
}
