/*
 * Static helpers for CMS layout code. They read screen metrics, parse a fixed date format, scale
 * size values, convert color text to ARGB ints, read width and height from an image URL suffix,
 * and chunk lists. Each helper stands alone and keeps no state. Where parsing fails, most helpers
 * return a fallback instead of throwing.
 */
package com.lorlera.customapplication.cms4;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quarinex.component.util.DisplayUtil;
import com.quarinex.template.CmsConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CmsUtil {
    /**
     * Measures the default display of the application context's WindowManager, so the result does
     * not depend on the caller's activity.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * On any parse failure, the current time is returned instead of null.
     */
    public static Date getDateFromString(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date date;
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }


    /**
     * Halves the value, rounding .5 up, before dip2px. For example, 25 becomes 13 and 92 becomes
     * 46.
     */
    public static int convertPx(Context context, int value) {
        return DisplayUtil.dip2px(context,(int) (value / 2f + 0.5f));
    }

    public static int convertPaintPx(Context context, int value) {
        return DisplayUtil.sp2px(context,(int) (value / 2f + 0.5f));
    }

    /**
     * The same halving as convertPx but with no density scaling. For example, 24 gives 12.
     */
    public static int convertSp(int value) {
        return (int) (value / 2f + 0.5f);
    }


    /**
     * 转换为颜色。
     * 支持#开头的格式和rgba格式
     *
     * @param color        被转换的颜色值
     * @param defaultColor 默认颜色值，转换失败或者为空的时候返回该值
     */
    public static int convertColor(String color, String defaultColor) {
        try {
            return convertColor(color, Color.parseColor(defaultColor));
        } catch (Exception e) {
            return CmsConstant.COLOR_DEFAULT_TEXT_COLOR;
        }
    }

    /**
     * Accepts #rgb, #rrggbb, #aarrggbb or rgba(r,g,b,a) text. Null, empty or unrecognized input
     * returns defaultColor.
     */
    public static int convertColor(String color, int defaultColor) {
        try {
            if (TextUtils.isEmpty(color)) {
                return defaultColor;
            }
            // 35 is the character code of '#'.
            if (color.toLowerCase().charAt(0) == 35) {
                int retColor = 0;
                String color2 = color.toLowerCase();
                // Each short-form digit is doubled, so #abc becomes #aabbcc before parsing.
                if (color2.length() == 4) {
                    color2 = "".concat("#").concat(String.valueOf(color2.charAt(1))).concat(String.valueOf(color2.charAt(1)))
                            .concat(String.valueOf(color2.charAt(2))).concat(String.valueOf(color2.charAt(2)))
                            .concat(String.valueOf(color2.charAt(3))).concat(String.valueOf(color2.charAt(3)));
                    retColor = Color.parseColor(color2);
                } else if (color2.length() == 7 || color2.length() == 9) {
                    retColor = Color.parseColor(color2);
                } else {
                    // Any other length makes parseColor throw, so the catch below returns
                    // defaultColor.
                    retColor = Color.parseColor("");
                }
                return retColor;
            } else if (color.toLowerCase().startsWith("rgba")) {
                // Stripping the prefix, brackets and spaces turns rgba(255, 0, 0, 0.5) into
                // 255,0,0,0.5.
                color = color.toLowerCase().replace("rgba", "").replace("(", "").replace(")", "").replace(" ", "");
                String[] colorValues = color.split(",");
                if (colorValues.length == 4) {
                    int r = Integer.parseInt(colorValues[0]);
                    int g = Integer.parseInt(colorValues[1]);
                    int b = Integer.parseInt(colorValues[2]);
                    // Alpha is a 0 to 1 fraction scaled to 255 and rounded. For example, 0.5 gives
                    // 128, and values above 1 are capped at 255.
                    int a = (int) (255 * Float.parseFloat(colorValues[3]) + 0.5f);
                    if (a > 255) {
                        a = 255;
                    }
                    return Color.argb(a, r, g, b);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    /**
     * 功能：计算图片物理大小
     * 参数URL ：图片路径
     * 返回值float [0]：图片宽度
     * float [1]：图片高度
     */
    public static float[] calculateWH(String url) {
        float[] WH = new float[2];
        if (TextUtils.isEmpty(url)) {
            return WH;
        }
        int start = url.lastIndexOf("_");
        if (start == -1) {
            return WH;
        }
        try {
            // The text after the last underscore is split on x or X, so ..._750x300 gives {750,
            // 300}.
            String widthHeightString = url.substring(start + 1);
            String[] wh = widthHeightString.split("[xX]");
            if (wh.length != 2) {
                return WH;
            }
            WH[0] = Float.valueOf(wh[0]);
            // If only the height fails to parse, WH[0] keeps the parsed width and WH[1] stays 0.
            WH[1] = Float.valueOf(wh[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WH;
    }

    /**
     * Chunks the list in order. Five items with count 2 give [[a,b],[c,d],[e]]. A null or empty
     * list, or a count of 0, gives an empty result.
     */
    public static <T> List<List<T>> splitList(List<T> list, int count) {
        List<List<T>> splitList = new ArrayList<>();
        if (list != null && !list.isEmpty() && count != 0) {
            List<T> item = null;
            int length = list.size();
            for (int i = 0; i < length; i++) {
                // A new chunk starts at every multiple of count. Index 0 always opens the first
                // chunk, so item is never null when used.
                if (i % count == 0) {
                    item = new ArrayList<>();
                    splitList.add(item);
                }
                item.add(list.get(i));
            }
        }
        return splitList;
    }
}
