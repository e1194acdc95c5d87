/*
 * Shared CMS constants. COLOR_DEFAULT_TEXT_COLOR is the fallback convertColor returns when the
 * default color text itself fails to parse.
 */
package com.quarinex.template;

import android.graphics.Color;

public class CmsConstant {

    /**
     * 文本颜色-默认
     */
    public static final int COLOR_DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    public static final int COLOR_DEFAULT_BACKGROUND_COLOR = 0;
    public static final int COLOR_DEFAULT_LINE_COLOR = Color.parseColor("#E8E8E8");

    public static final int TYPE_STICKY_LAYOUT = 9;
}
