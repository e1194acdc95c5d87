/*
 * Static helpers for the mine screen: choose a background drawable by position code, format a
 * double to two decimals, and post a click tracking event.
 */
package com.lorlera.customapplication.modle.mine.utils;

import com.lorlera.customapplication.R;
import com.quarinex.component.internal.KWInternal;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class RKMineUtils {

    /**
     * Codes 0 to 3 choose the top-corner, normal, bottom-corner and full-corner backgrounds in
     * that order; any other value, including a negative one, falls back to the normal background.
     */
    public static int rkGenerateBgResId(int position) {
        int resId;
        switch (position) {
            case 0: {
                resId = R.drawable.mine_top_corner_bg;
                break;
            }

            case 1: {
                resId = R.drawable.mine_normal_bg;
                break;
            }

            case 2: {
                resId = R.drawable.mine_bottom_corner_bg;
                break;
            }

            case 3: {
                resId = R.drawable.mine_full_corner_bg;
                break;
            }

            default: {
                resId = R.drawable.mine_normal_bg;
                break;
            }
        }
        return resId;
    }

    public static String rkGenerateFloatString(double d) {
        // A new DecimalFormat on each call always gives two fraction digits, so 12 becomes "12.00"
        // and 3.456 becomes "3.46". It uses the default locale's decimal separator and half-even
        // rounding.
        return new DecimalFormat("0.00").format(d);
    }

    public static void rkReportBuryPoint(String infotitle ) {
        // The given title is the only position parameter sent with the click event, under the key
        // "infotitle".
        Map<String, String> map = new HashMap<>(1);
        map.put("infotitle", infotitle);
        KWInternal.getInstance().getModuleTracker().beginTracker()
                .setBizType("006")
                .setPageId("060101")
                .setBlockId("20001")
                .setPositionParam(map)
                .postClickEvent();
    }
}
