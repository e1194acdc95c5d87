/*
 * Buffers analytics events in memory and in shared preferences, and uploads the whole buffer as
 * one JSON array when it holds too many entries, when it spans too long a time, or on an explicit
 * refresh. Each public entry point hands its work to a single-thread executor, so passes over the
 * static list from those paths run one after another. Each pass loads the persisted list on first
 * use, drops entries at or before the last acknowledged timestamp, appends the new entry, rewrites
 * the persisted copy, and then decides whether to post. A successful post stores a new cutoff
 * timestamp, which the next pass uses for pruning. A failed post widens the threshold that
 * triggered it.
 */
package com.quarinex.statistics.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.statistics.bean.KidReportData;
import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.bean.TrackerRespModel;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.statistics.util.PreferencesUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrackerServiceImpl {
    /**
     * onFail adds this to MAX_INTERVAL after a time-triggered upload fails, so the window grows
     * from 10 to 20 to 30 seconds on repeated failures.
     */
    private static final int TIME_STEP = 10;       //10s时间步进时间上报
    /**
     * onFail adds this to MAX_COUNT after a count-triggered upload fails.
     */
    private static final int COUNT_STEP = 10;          //10个上报数量步长
    /**
     * A buffer larger than this is discarded entirely by removeSuccessItems, which also resets
     * both thresholds to 10.
     */
    private static final int COUNT_LIMIT = 1000;          //本地日志最大数量限制

    /**
     * Reason codes passed through sendToSever to onFail so that it can choose which threshold to
     * widen.
     */
    private static final int BTime = 0;
    private static final int BCount = 1;
    private static final int BExit= 2;

    /**
     * Stays null until the first sendToLocal, which fills it from preferences; every later pass
     * reuses and mutates this same list.
     */
    private static List<KidReportData> mReportItemList;


    /**
     * A single worker runs tasks in submission order, so buffering and pruning from the
     * sendTracker and refreshTracker paths never overlap.
     */
    private static ExecutorService exec = Executors.newFixedThreadPool(1);

    /**
     * Upload thresholds that grow on failure; only the overflow reset in removeSuccessItems
     * returns them to 10.
     */
    private static int MAX_INTERVAL = 10;           //秒
    private static int MAX_COUNT = 10;

    public static Boolean DEBUG = false;


    /**
     * 上报字符串形式的埋点
     *
     * @param context
     * @param reportStr
     */
    public static void sendTracker(final Context context, final String reportStr) {
        if (!TextUtils.isEmpty(reportStr)) {
            if(DEBUG)
            {
                // With MAX_COUNT at 0, any non-empty buffer satisfies size > MAX_COUNT, so every
                // event triggers an upload.
                MAX_COUNT = 0;
            }
            try {
                exec.execute(new Runnable() {
                @Override
                    public void run() {
                        // The enqueue time is stored as a decimal string because later passes
                        // parse it with Long.parseLong for pruning and interval checks.
                        KidReportData reportItem = new KidReportData(System.currentTimeMillis() + "", reportStr);
                        sendToLocal(context, reportItem, false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报埋点对象
     *
     * @param context
     * @param reportPointItem
     */
    public static void sendTracker(final Context context, final ReportPointItem reportPointItem) {
        if (reportPointItem != null) {
            if(DEBUG)
            {
                MAX_COUNT = 0;
            }
            try {
                exec.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The item's own fronttime becomes the buffer timestamp, so it must parse
                        // as a long or later Long.parseLong calls throw NumberFormatException.
                        KidReportData reportItem = new KidReportData(reportPointItem.getFronttime(), JSON.toJSONString(reportPointItem));
                        sendToLocal(context, reportItem, false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新本地日志
     * @param context
     */
    public static void refreshTracker(final Context context)
    {
        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    // A null item with must set to true prunes and persists, then uploads whatever
                    // remains, ignoring both thresholds.
                    sendToLocal(context, null, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将日志存储到本地
     * @param context
     * @param kidReportData
     */
    public static void sendToLocal(Context context, KidReportData kidReportData, boolean must) {

        //首次使用时从本地读取缓存日志
        if (mReportItemList == null) {
            String reportLog = PreferencesUtil.getReportLog(context);
            if (TextUtils.isEmpty(reportLog)) {
                mReportItemList = new ArrayList<>();
            } else {
                // Restores entries saved by earlier passes, including earlier app runs.
                mReportItemList = JSON.parseArray(reportLog, KidReportData.class);
            }
        }
        trackLog("读取到老数据" + mReportItemList.size() + "条");

        // Pruning comes before the append, so entries acknowledged by a previous successful post
        // are not sent again.
        removeSuccessItems(context, mReportItemList);

        trackLog("剩余老数据" + mReportItemList.size() + "条");
        if (kidReportData != null) {
            mReportItemList.add(kidReportData);
            trackLog("新增数据1条");
        }
        //刷新日志
        trackLog("当前数据" + mReportItemList.size() + "条");
        // The buffer is saved before any upload is attempted, so unsent entries survive if the
        // process dies; they leave storage only on a later pass, after a cutoff has been stored.
        String reportJsonStr = JSON.toJSONString(mReportItemList);
        PreferencesUtil.setReportLog(context, reportJsonStr);


        // After pruning, with no new item, there can be nothing left to send.
        if(mReportItemList == null || mReportItemList.size() == 0)
            return;

        String reportServerJsonStr = generateReportServerJsonStr();

        if(must)
        {
            trackLog("发送到服务器，因为用户退出");
            sendToSever(context, reportServerJsonStr, System.currentTimeMillis(), BExit);
        }else if (mReportItemList.size() > MAX_COUNT) {                 //大于数量上限直接提交
            trackLog("发送到服务器,超过最大数量" + MAX_COUNT);
            sendToSever(context, reportServerJsonStr, Long.parseLong(kidReportData.getReceiceReportTime()), BCount);
        } else {                                                            //时长超过上限时提交
            // For example, if the oldest entry is at 1000 ms and the new one at 11001 ms, the
            // difference of 10001 exceeds 10 * 1000, so the buffer is posted with reason BTime.
            if (Long.parseLong(kidReportData.getReceiceReportTime()) - Long.parseLong(mReportItemList.get(0).getReceiceReportTime()) > MAX_INTERVAL * 1000) {
                trackLog("发送到服务器，超过最长时间线" + MAX_INTERVAL);
                sendToSever(context, reportServerJsonStr, Long.parseLong(kidReportData.getReceiceReportTime()), BTime);
            }
        }
    }


    /**
     * 发送
     * @param context
     * @param reportJsonStr
     * @param endLongTime
     */
    private static void sendToSever(final Context context, final String reportJsonStr, final Long endLongTime, final int because) {
        // This local named JSON hides the fastjson JSON class for the rest of this method.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, reportJsonStr);
        // On success the cutoff is stored, and the next pass drops every entry timestamped at or
        // before it while keeping any later entries. On failure the buffer is left as it is and
        // onFail widens a threshold.
        KWServiceGenerator.createService(KWTrackerService.class).kwPostTrackers(requestBody)
                .subscribe(new Consumer<TrackerRespModel>() {
                    @Override
                    public void accept(TrackerRespModel trackerRespModel) throws Exception {
                            trackLog("埋点上报成功");
                            trackLog(reportJsonStr);
                            PreferencesUtil.setEndLongTime(context, "" + String.valueOf(endLongTime));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        trackLog("埋点上报失败1");
                        onFail(because);
                    }
                });
    }

    /**
     * 移除已经上报成功的日志，此外对要上传的日志进行长度合法性判断
     *
     * @param reportItemList
     */
    private static void removeSuccessItems(Context context, List<KidReportData> reportItemList) {
        //进行长度判定
        if (reportItemList.size() > COUNT_LIMIT)
        {
            // Overflow discards unsent events from memory; sendToLocal then persists the emptied
            // list.
            reportItemList.clear();
            MAX_INTERVAL = 10;
            MAX_COUNT = 10;
            trackLog("埋点超过最大限制1000条;MAX_INTERVAL=" + MAX_INTERVAL+ "MAX_COUNT=" + MAX_COUNT);
        } else {
            //移除已提交日志
            String endLongTime = PreferencesUtil.getEndLongTime(context);
            if (!TextUtils.isEmpty(endLongTime)) {
                // Removing at index i shifts the next element into slot i, so i-- makes the loop
                // examine it. For example, in [5, 6, 9] with a cutoff of 6, index 0 and then index
                // 0 again are removed, leaving [9].
                for (int i = 0; i < reportItemList.size(); i++) {
                    KidReportData reportItem = reportItemList.get(i);
                    if (Long.parseLong(reportItem.getReceiceReportTime()) <= Long.parseLong(endLongTime)) {
                        reportItemList.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    private static void onFail(int because)
    {
        // BExit only logs, because exit uploads do not depend on either threshold.
        if(because == BTime) {
            MAX_INTERVAL += TIME_STEP;
            trackLog("埋点上报失败,变更时间线长度");
        }else if(because == BCount)
        {
            trackLog("埋点上报失败,变更埋点数量");
            MAX_COUNT += COUNT_STEP;
        }else if(because == BExit)
        {
            trackLog("埋点上报失败,用户退出");
        }
        trackLog("埋点上报失败,时间线长度：" + MAX_INTERVAL + "日志长度：" + MAX_COUNT);
    }

    private static String generateReportServerJsonStr() {
        // Each item's reportData is joined verbatim, so it must already be JSON text. For example,
        // {"x":1} and {"y":2} give [{"x":1},{"y":2}], and an empty list gives [].
        String reportStr = "[";
        if (mReportItemList != null && mReportItemList.size() > 0) {
            int i = 0;
            for (KidReportData kidReportData : mReportItemList) {
                if (i == 0) {
                    reportStr = reportStr + kidReportData.getReportData();
                } else {
                    reportStr = reportStr + "," + kidReportData.getReportData();
                }
                i++;
            }
        }
        reportStr = reportStr + "]";
        return reportStr;
    }

    private static void trackLog(String logStr)
    {
        LogUtils.i("ppppp: " + logStr);
    }
}
