/*
 * Looks up a page's tracking point by class name in the app-wide page map, and attaches such a
 * point to an Intent as an extra.
 */
package com.lorlera.customapplication.report.util;

import android.content.Intent;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.quarinex.component.function.statistic.ReportPoint;

import java.util.Map;

public class ReportUtil {

    public static ReportPoint getReportPoint(String className){
        Map<String,ReportPoint> pageMap = AppContextWrapper.getAppContextWrapper().getPageMap();
        // Returns null when the map holds no entry for the name.
        return pageMap.get(className);
    }

    public static void WarpIntent(Intent intent, ReportPoint reportPoint){
        if(intent != null && reportPoint != null){
            try {
                // Stored under the key "md_pade_point", which a reader must match exactly. Any
                // Throwable from putExtra is printed and swallowed, and the intent is left without
                // the point.
                intent.putExtra("md_pade_point",reportPoint);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

    }
}
