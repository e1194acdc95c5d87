/*
 * Maps a position code to a background drawable, formats doubles with two decimals, and posts
 * click events through the tracker from KWInternal. Both report helpers wrap their argument in a
 * one-entry map and pass it to rkReportPoint with the same page and business type.
 */
package com.lorlera.customapplication.modle.mine2.utils;

import com.lorlera.customapplication.R;
import com.quarinex.component.internal.KWInternal;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class RKMineUtils {

    /**
     * Codes 0, 2 and 3 select the top-corner, bottom-corner and full-corner drawables; 1 and any
     * other value, negatives included, get the plain one.
     */
    public static int rkGenerateBgResId(int index) {
        int bgResId = 0;
        switch (index) {
            case 0:
                bgResId = R.drawable.mine_top_corner_bg;
                break;
            case 3:
                bgResId = R.drawable.mine_full_corner_bg;
                break;
            case 2:
                bgResId = R.drawable.mine_bottom_corner_bg;
                break;
            case 1:
                bgResId = R.drawable.mine_normal_bg;
                break;
            default:
                bgResId = R.drawable.mine_normal_bg;
                break;
        }
        return bgResId;
    }

    public static String rkGenerateFloatString(double number) {
        // Always two decimals with a leading zero, so 0.5 gives "0.50" and 3.14159 gives "3.14";
        // the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }

    public static void rkReportBuryPoint(String infotitle) {
        Map<String, String> params = new HashMap<>(1);
        params.put("infotitle", infotitle);
        rkReportPoint("060101", "006", "20001", params);
    }

    public static void rkReportLinkPoint(String target, String blockId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("link", target);
        rkReportPoint("060101", "006", blockId, params);
    }

    public static void rkReportPoint(String pageId, String bizType, String blockId, Map<String, String> params) {
        KWInternal.getInstance().getModuleTracker()
                .beginTracker()
                .setBizType(bizType)
                .setPageId(pageId)
                .setBlockId(blockId)
                .setPositionParam(params)
                .postClickEvent();
    }
}
