/*
 * Adjusts the activity window's status bar in four ways: it reads the bar's height from the
 * platform dimension, tints the bar with a color darkened by an alpha mask, makes the bar
 * transparent with content drawn beneath it, or switches its icons to dark. The transparent mode
 * can also pad one view down by the bar's height so that view clears the bar.
 */
package com.quarinex.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quarinex.component.R;

/**
 * 状态栏：高度、颜色、透明、浅色模式（深色图标）
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension; when that resource is missing
        // the id is 0 and the height falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏着色，alpha 为 0..255 的遮罩透明度
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, otherwise the
        // color set below is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateColor(color, alpha));
    }

    static int calculateColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // The mask darkens each channel toward black. Red 200 with alpha 51 gives a = 0.8, so red
        // becomes (int)(160 + 0.5) = 160. Alpha 255 yields opaque black, and alpha 0 returns the
        // input color untouched, including its own alpha.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * 内容延伸到状态栏下，状态栏透明；needOffsetView 下移一个状态栏高度
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (needOffsetView != null) {
            setTranslucentFitView(needOffsetView);
        }
    }

    /**
     * 给 view 加上状态栏高度的顶部内边距（只加一次）
     */
    public static void setTranslucentFitView(View view) {
        // The tag records that the padding was already added, so repeated calls don't push the
        // view down again.
        if (view == null || Boolean.TRUE.equals(view.getTag(R.id.base_status_bar_fit))) {
            return;
        }
        view.setTag(R.id.base_status_bar_fit, Boolean.TRUE);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 浅色状态栏：图标与文字为深色
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
