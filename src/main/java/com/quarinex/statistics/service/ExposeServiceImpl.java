/*
 * Buffers exposure records in one static list and uploads them in batches as JSON. sendExpose and
 * refreshTracker only queue work on a single-thread executor, so the list handling in sendToLocal
 * runs in submission order on that thread. analysisExposeData splits one incoming record into one
 * record per skuid found in its data. sendToLocal then prunes already uploaded items, merges or
 * appends, and decides whether to upload. sendToSever posts the buffer; on success it stores a
 * cutoff time that the next prune uses, and on failure onFail widens the count or time threshold
 * that caused the upload.
 */
package com.quarinex.statistics.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.statistic.ExposeModule;
import com.quarinex.statistics.bean.TrackerRespModel;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.statistics.util.PreferencesUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExposeServiceImpl {
    /**
     * Reason codes passed to sendToSever and handed back to onFail, which picks the threshold to
     * widen from them.
     */
    private static final int BTime = 0;//时间线
    private static final int BCount = 1;//日志长度
    private static final int BExit = 2;//退出
    private static final String TRACK_BATCH = "http://track.expose-host.example/exposure";
    /**
     * Shared buffer of pending records; null until the first sendToLocal, which fills it from the
     * stored copy.
     */
    private static List<ExposeModule> mReportItemList;
    /**
     * TIME_STEP and COUNT_STEP serve both as the starting thresholds and as the increments onFail
     * adds after a failed upload.
     */
    private static final int TIME_STEP = 10; //秒
    private static final int COUNT_STEP = 20; //条数
    /**
     * A buffer larger than this is discarded whole by removeSuccessItems, which also resets both
     * thresholds.
     */
    private static final int COUNT_LIMIT = 1000; //最大条数
    private static String TAG = "EXPOSE ";
    //表达式
    private static final String REGEX = "\"skuid\":\"?(.*?)\"?[,}]";
    private static ExecutorService exec = Executors.newFixedThreadPool(1);
    public static Boolean DEBUG = false;
    /**
     * Current upload thresholds in seconds and records, changed at run time by onFail, DEBUG mode
     * and removeSuccessItems.
     */
    private static int MAX_INTERVAL = TIME_STEP;
    private static int MAX_COUNT = COUNT_STEP;

    public static void sendExpose(final Context context, final ExposeModule exposeModuleComplete) {
        //调试模式下每条数据都上传
        if (DEBUG) {
            // With a limit of 0, any non-empty buffer exceeds it, so the last record of every
            // batch triggers an upload.
            MAX_COUNT = 0;
        }
        try {
            // Parsing and buffering run on the executor thread and the caller returns at once; an
            // exception from submission is only printed and the record is dropped.
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    analysisExposeData(context, exposeModuleComplete);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshTracker(final Context context) {
        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    // A null record sets the must flag in sendToLocal, so whatever is buffered is
                    // uploaded at once with reason BExit.
                    sendToLocal(context, null, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole buffer, or an empty string when it is empty, over the stored copy and
     * returns the same text for upload.
     */
    private static String saveExposeDataToLocal(Context context) {
        String jsonStr = "";
        if (mReportItemList == null || mReportItemList.size() == 0) {
            PreferencesUtil.setReportExposeLog(context, jsonStr);
        } else {
            jsonStr = JSON.toJSONString(mReportItemList);
            PreferencesUtil.setReportExposeLog(context, jsonStr);
        }
        return jsonStr;
    }

    private static void combineExposeData(ExposeModule exposeModule) {
        if (mReportItemList == null || exposeModule == null) return;
        int allcount = mReportItemList.size();//整个数组的大小
        // Only a record carrying an endtime can close an earlier open one; a record without
        // endtime is always appended.
        if (allcount > 0 && !TextUtils.isEmpty(exposeModule.getEndtime())) {
            // Scans at most the 29 newest items: with 50 items, i runs from 49 down to 21.
            for (int i = allcount - 1; i > allcount - 30 && i >= 0; i--) {//往前找30条数据，找到相同数据就break
                ExposeModule em = mReportItemList.get(i);
                if (em != null && TextUtils.equals(em.getData(), exposeModule.getData())) {
                    if (TextUtils.isEmpty(em.getEndtime())) {//终止请求并合并
                        em.setEndtime(exposeModule.getEndtime());
                        LogUtils.i(TAG + "合并 数据1条");
                        return;//找到相同的数据并且不需要新增
                    } else {//如果已经有结束时间的数据进来（已经有一个在缓存中了），而下一个相同的在本地又有结束时间需要单独新增exposeModule
                        break;//跳出循环新增一条数据
                    }
                }
            }
        }
        LogUtils.i(TAG + "新增数据1条");
        mReportItemList.add(exposeModule);
    }

    private static List<ExposeModule> localLogToObj(Context context) {
        List<ExposeModule> objList;
        try {
            String localLog = PreferencesUtil.getReportExposeLog(context);
            // A null result becomes an empty list, and any throwable during reading or parsing
            // also yields an empty list.
            objList = JSON.parseArray(localLog, ExposeModule.class);
            if (objList == null) {
                objList = new ArrayList<ExposeModule>();
            }
        } catch (Throwable e) {
            return new ArrayList<>();
        } finally {
            // The stored copy is cleared in every case, so the records live only in memory until
            // the next save.
            PreferencesUtil.setReportExposeLog(context, "");
        }
        return objList;
    }

    private static void sendToLocal(Context context, ExposeModule exposeModuleComplete, boolean canReportServer) {
        boolean must = false;
        if (exposeModuleComplete == null) {
            must = true;//用户退出，需要立即上传
        }
        if (mReportItemList == null) {
            //防止为空
            mReportItemList = localLogToObj(context);//加载本地数据
        }
        // Pruning runs before merging, so items covered by the last successful upload's cutoff are
        // dropped first.
        removeSuccessItems(context, mReportItemList);//移除已上传过的埋点数据
        if (exposeModuleComplete != null) {
            combineExposeData(exposeModuleComplete);//合并相同数据并获得最新日志
        }
        LogUtils.i(TAG + "当前合并后数据" + mReportItemList.size() + "条");
        if (mReportItemList == null || mReportItemList.size() == 0) {
            saveExposeDataToLocal(context);
            return;
        }
        if (must) {//用户退出，立即上传
            LogUtils.i(TAG + "发送到服务器，因为用户退出");
            // An exit upload uses the current time as its cutoff, so after success every buffered
            // item stamped at or before now is pruned.
            sendToSever(context, saveExposeDataToLocal(context), System.currentTimeMillis(), BExit);
        } else if (exposeModuleComplete != null) {
            if (canReportServer) {
                // The size rule is checked first: with MAX_COUNT 20, the 21st buffered item
                // triggers an upload whose cutoff is the incoming record's fronttime.
                if (mReportItemList.size() > MAX_COUNT) {//超过最大数量传一次
                    LogUtils.i(TAG + "发送到服务器,超过最大数量" + MAX_COUNT);
                    sendToSever(context, saveExposeDataToLocal(context), Long.parseLong(exposeModuleComplete.getFronttime()), BCount);
                } else if ((Long.parseLong(exposeModuleComplete.getFronttime()) - Long.parseLong(mReportItemList.get(0).getFronttime()) > MAX_INTERVAL * 1000)) {//距离第一条数据超过最长时间线传一次
                    LogUtils.i(TAG + "发送到服务器，超过最长时间线" + MAX_INTERVAL);
                    sendToSever(context, saveExposeDataToLocal(context), Long.parseLong(exposeModuleComplete.getFronttime()), BTime);
                }
            } else {
                // In this branch the record is only kept in memory, and the buffer is not written
                // to storage.
                LogUtils.i(TAG + "本地发送服务器忽略");
            }

        }
    }

    private static void sendToSever(final Context context, final String reportJsonStr, final Long endLongTime/*取最后一条*/, int because) {
        if (TextUtils.isEmpty(reportJsonStr)) {
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reportJsonStr);
        KWTrackerService exposesService = KWServiceGenerator.createService(KWTrackerService.class);
        // The list is not cleared on send. On success, the stored cutoff makes the next
        // sendToLocal prune every item with fronttime at or before it; on failure the items stay
        // for a later batch.
        exposesService.kwPostExposures(requestBody).subscribe(new Consumer<TrackerRespModel>() {
            @Override
            public void accept(TrackerRespModel trackerRespModel) throws Exception {
                LogUtils.i(TAG + "曝光上报成功");
                LogUtils.i(reportJsonStr);
                // Stored as decimal text so that removeSuccessItems can read it back with
                // Long.parseLong.
                PreferencesUtil.setExposeEndLongTime(context, "" + String.valueOf(endLongTime));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.i(TAG + "曝光上报失败3");
                onFail(because);
            }
        });

    }

    private static void removeSuccessItems(Context context, List<ExposeModule> reportItemList) {
        // Over 1000 items, the buffer is dropped rather than pruned, and both thresholds return to
        // 10 seconds and 20 records.
        if (reportItemList.size() > COUNT_LIMIT) {//曝光如果条数大于最大，则把之前都清理了
            reportItemList.clear();
            MAX_INTERVAL = TIME_STEP;
            MAX_COUNT = COUNT_STEP;
            LogUtils.i(TAG + "曝光超过最大限制" + COUNT_LIMIT + "条;MAX_INTERVAL=" + MAX_INTERVAL + "MAX_COUNT=" + MAX_COUNT);
        } else {
            String time = PreferencesUtil.getExposeEndLongTime(context);
            if (!TextUtils.isEmpty(time)) {
                for (int i = 0; i < reportItemList.size(); i++) {
                    ExposeModule reportItem1 = reportItemList.get(i);
                    // Every fronttime and the stored cutoff must parse as a long, otherwise
                    // parseLong throws NumberFormatException; i-- keeps the loop on the item that
                    // shifted into the removed slot.
                    if (Long.parseLong(reportItem1.getFronttime()) <= Long.parseLong(time)) {//移除已经上传的数据
                        reportItemList.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    private static void onFail(int because) {

        // Each failure widens only the rule that caused it: two failed time uploads raise
        // MAX_INTERVAL from 10 to 30 seconds, and one failed count upload raises MAX_COUNT from 20
        // to 40.
        if (because == BTime) {//超过时间线引起的上报失败
            MAX_INTERVAL += TIME_STEP;//时间长度增加10秒
            LogUtils.i(TAG + "曝光上报失败,变更时间线长度");

        } else if (because == BCount) {//超过数量引起的上报失败
            LogUtils.i(TAG + "曝光上报失败,变更曝光数量");
            MAX_COUNT += COUNT_STEP;

        } else if (because == BExit) {//用户退出
            // An exit failure changes no threshold, and its items stay buffered.
            LogUtils.i(TAG + "曝光上报失败,用户退出");
        }

        LogUtils.i(TAG + "曝光上报失败,时间线长度：" + MAX_INTERVAL + "日志长度：" + MAX_COUNT);

    }

    private static void analysisExposeData(Context context, ExposeModule exposeModule) {
        if (exposeModule == null || TextUtils.isEmpty(exposeModule.getData())) {
            return;
        }
        Pattern p = Pattern.compile(REGEX);
        String data = exposeModule.getData();
        Matcher m = p.matcher(data);
        int arrayTotalCurrentIndex = 0;//整个曝光数组所有数据的下标
        int arrayValidCurrentIndex = 0;//经过分页规则过滤得出来的数据下标
        String msgIdAndTabName = "";//msgId和tabName拼成的后缀

        // Paging defaults: a missing or negative startIndex becomes 0, a maxNum below 1 means no
        // limit, row defaults to 1, and a missing or non-positive column means the 1-based
        // position is used instead.
        Integer startIndex = exposeModule.getStartIndex();
        if (startIndex == null || startIndex < 0) {//如果开始索引不传或者小于0就取默认值0
            startIndex = 0;
        }

        Integer maxNum = exposeModule.getMaxnum();
        if (maxNum == null || maxNum < 1) {
            maxNum = Integer.MAX_VALUE;
        }
        Integer row = exposeModule.getRow();
        if (row == null || row < 1) {
            row = 1;
        }
        Integer column = exposeModule.getColumn();
        if (column == null || column < 1) {
            column = null;
        }
        String msgId = exposeModule.getMsgId();
        String tabName = exposeModule.getTabName();
        // The suffix adds _msgId and then _tabName, each only when non-empty; msgId m with no
        // tabName gives _m.
        if (!TextUtils.isEmpty(msgId)) {
            msgIdAndTabName += ("_" + msgId);
        }
        if (!TextUtils.isEmpty(tabName)) {
            msgIdAndTabName += ("_" + tabName);
        }
        List<ExposeModule> validExposeModuleList = new ArrayList<>();
        // If data has no skuid match, no record is buffered and the input is dropped.
        while (m.find()) {
            // Example: skuids a, b, c with startIndex 1, maxNum 1, row 2, no column and msgId m
            // skip a, turn b into data b_2-1_m, and stop at c because 1 + 1 > 1.
            if (startIndex > arrayTotalCurrentIndex) {//根据开始索引过滤数据
                arrayTotalCurrentIndex++;
                continue;
            } else {
                if (arrayValidCurrentIndex + 1 > maxNum) {//根据最大条数过滤数据
                    break;
                } else {
                    String keyData = m.group(1);
                    // The same input object is rewritten and cloned for each match, with its
                    // paging fields cleared first so stored records carry only the derived data.
                    exposeModule.setData(keyData + "_" + row + "-" + (column == null ? (arrayValidCurrentIndex + 1) : column) + msgIdAndTabName);
                    exposeModule.setRow(null);
                    exposeModule.setMaxnum(null);
                    exposeModule.setStartIndex(null);
                    exposeModule.setColumn(null);
                    exposeModule.setMsgId(null);
                    exposeModule.setTabName(null);
                    ExposeModule exposeModuleClone = exposeModule.clone();
                    // A null clone is skipped but still advances the indexes, so the next record's
                    // position number leaves a gap.
                    if (exposeModuleClone != null) {
                        validExposeModuleList.add(exposeModuleClone);
                    }
                    arrayValidCurrentIndex++;
                    arrayTotalCurrentIndex++;
                }
            }
        }
        //解析出来后的数据放入mReportItemList
        if (validExposeModuleList != null) {
            int currentIndex = 0;//当前是第几条
            for (ExposeModule validExpseModule : validExposeModuleList) {
                // Only the last record may trigger a size or time upload; earlier ones are merged
                // or appended without a send check.
                if (currentIndex == validExposeModuleList.size() - 1) {
                    sendToLocal(context, validExpseModule, true);//执行保存
                } else {//之前的数据不上传服务器，只存到本地
                    sendToLocal(context, validExpseModule, false);
                }
                currentIndex++;
            }
        }
    }
}
