/*
 * Turns colon-separated page and event descriptors into calls on the shared track client from
 * KWInternal. Page descriptors must split into at least three fields. Resume passes those fields
 * on, pause only logs them, and events build a TrackModule click record. Any exception is printed
 * and swallowed, so reporting never interrupts the caller.
 */
package com.quarinex.aop.statistics;

import android.text.TextUtils;

import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;

public class KWAopReportDefaultImpl implements IAopStatisticsNew {

    @Override
    public void reportPageOnResume(String pageInfo, String extra) {
        if (TextUtils.isEmpty(pageInfo)) {
            return;
        }
        try {
            // Needs at least three parts: "biz:p1:v1" becomes trackPageOnResume("p1", "v1", extra,
            // "biz"); split drops trailing empty parts, so "biz:p1:" yields two parts and is
            // skipped.
            String[] arr = pageInfo.split(":");
            if (arr != null && arr.length >= 3) {
                KWLogUtils.i("reportPageOnResume: " + arr[0] + "-" + arr[1] + "-" + arr[2] + "-" + extra);
                KWInternal.getInstance().getTrackClient().trackPageOnResume(arr[1], arr[2], extra, arr[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPageOnPause(String pageInfo, String extra) {
        if (TextUtils.isEmpty(pageInfo)) {
            return;
        }
        try {
            String[] arr = pageInfo.split(":");
            if (arr != null && arr.length >= 3) {
                KWLogUtils.i("reportPageOnPause: " + arr[0] + "-" + arr[1] + "-" + arr[2] + "-" + extra);
                // The parsed fields are only logged; trackPageOnPause takes no arguments.
                KWInternal.getInstance().getTrackClient().trackPageOnPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportEvent(String pageInfo, String eventInfo, String clickParam) {
        if (TextUtils.isEmpty(eventInfo)) {
            return;
        }
        try {
            // Both stay empty when pageInfo is missing or has fewer than three parts; the event is
            // still sent without them.
            String pageid = "";
            String viewid = "";
            if (!TextUtils.isEmpty(pageInfo)) {
                String[] pageinfo = pageInfo.split(":");
                if (pageinfo != null && pageinfo.length >= 3) {
                    pageid = pageinfo[1];
                    viewid = pageinfo[2];
                }
            }

            // Field 0 becomes bussinessType and field 2 becomes clickId; field 1 is not used, so
            // "biz:x:btn" yields business "biz" and click "btn", while fewer than three parts
            // sends nothing.
            String[] eventinfo = eventInfo.split(":");
            if (eventinfo.length >= 3) {
                KWLogUtils.i("reportEvent: " + pageid + "-" + viewid + "-" + eventinfo[0] + "-" + eventinfo[2] + "-" + clickParam);
                TrackModule trackModule = new TrackModule.Builder()
                        .pageId(pageid)
                        .viewId(viewid)
                        .viewParam("")
                        .clickId(eventinfo[2])
                        .clickParam(clickParam)
                        .bussinessType(eventinfo[0])
                        .build();
                KWInternal
                        .getInstance()
                        .getTrackClient()
                        .reportMd(TrackModule.MaiDianType.CLICK,
                                trackModule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
