/*
 * Collects IM connection failures into merged monitoring records, keeps them as a JSON string in
 * preferences, and posts that string to a monitoring URL at most once per configured interval.
 * Both public entry points queue work on a single-thread executor, so merges, persistence and send
 * attempts run one at a time in submission order. kwMonitorIm turns a throwable into a record,
 * merges it into the shared list, saves it, and sends if the interval has passed.
 * kwRefrshMonitorIm only tries to send. A successful post clears both the list and the stored
 * string.
 */
package com.quarinex.kidim.monitor.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.bridge.open.KWIMServiceConfig;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.ImMonitorConifg;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.monitor.bean.KWMonitorIMBean;
import com.quarinex.kidim.monitor.bean.MonitorRespModel;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidsocket.exception.KWChannelReadTimeOutException;
import com.quarinex.kidsocket.exception.KWInactiveException;
import com.quarinex.kidsocket.exception.KWReconnectionException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * im链接监控上报helper类
 */
public class KWMonitorIMHelper {

    /**
     * In-memory copy of the pending records; it is loaded lazily from preferences on the first
     * merge and mirrors the stored JSON after each merge.
     */
    private static List<KWMonitorIMBean> kwMonitorIMBeanList;
    //单条记录累计次数未达到该值时,同类记录合并到一起
    private static int max_count = 10;
    //每隔min_time(秒)上报一次
    private static int min_time = 300;
    /**
     * A single worker thread ensures the static list and counters are never changed by two queued
     * tasks at the same time.
     */
    private static ExecutorService exec = Executors.newFixedThreadPool(1);
    //上一次发送监控的时间
    private static long LAST_SEND_MONITOR_TIME = System.currentTimeMillis();
    private static String TAG = KidSocketLogWithIm.TAG;


    /**
     * 调用该方法监控im链接情况
     *
     * @param throwable
     */
    public static void kwMonitorIm(Throwable throwable, String tag) {
        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //先获取配置,进行更新
                        ImMonitorConifg imMonitorConifg = KWConfigManager.obtainImMonitorConfig();
                        if (imMonitorConifg != null) {
                            max_count = imMonitorConifg.getMaxcount();
                            min_time = imMonitorConifg.getMintime();
                        }
                        KWMonitorIMBean monitorIMBean = kwGenarateMonitorIMBean(throwable, tag);
                        kwCombineToMonitorImBeanList(monitorIMBean);
                        // min_time is in seconds: with 300, a send happens only if at least 300000
                        // ms have passed since the last send or class load.
                        if (System.currentTimeMillis() - LAST_SEND_MONITOR_TIME < min_time * 1000) {
                            KWLogUtils.i(TAG + " 没有超过间隔时间,暂时不发送");
                            return;
                        }
                        // Only the record's own task reaches here; sending uses the stored JSON,
                        // which now includes the record just merged.
                        KWMonitorIMHelper.kwSendMonitorToSever(ChatManager.getInstance().getContext());
                    } catch (Throwable throwable) {
                        KWLogUtils.e(TAG, throwable);
                    }
                }
            });
        } catch (Exception e) {
            KWLogUtils.e(TAG, e);
        }
    }

    /**
     * 检查是否有待上报信息并发送
     *
     * @param context
     */
    public static void kwRefrshMonitorIm(final Context context) {
        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        kwSendMonitorToSever(context);
                    } catch (Throwable throwable) {
                        KWLogUtils.e(TAG, throwable);
                    }
                }
            });
        } catch (Exception e) {
            KWLogUtils.e(TAG, e);
        }
    }

    /**
     * 发送监控到服务器
     *
     * @param context
     */
    private static void kwSendMonitorToSever(final Context context) {
        // Nothing is posted when no records are stored, and then the send time is not updated.
        String monitor = PreferencesUtil.kwGetIMScoketMonitor(context);
        if (TextUtils.isEmpty(monitor)) {
            return;
        }
        // The timestamp is updated before the request starts, so a failed post still delays the
        // next attempt by a full interval.
        LAST_SEND_MONITOR_TIME = System.currentTimeMillis();
        //发送数据
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), monitor);
        KWServiceGenerator.createService(KWIMMonitorService.class)
                .kwPostMonitorIm(KWIMServiceConfig.MONITOR_URL, body)
                .subscribe(new Consumer<MonitorRespModel>() {
                    @Override
                    public void accept(MonitorRespModel monitorRespModels) throws Exception {
                        // On success the in-memory list and the stored string are both emptied, so
                        // records merged while the request was pending are dropped as well.
                        if (kwMonitorIMBeanList != null) {
                            kwMonitorIMBeanList.clear();
                        }
                        PreferencesUtil.kwSetIMScoketMonitor(context, "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        KWLogUtils.e(TAG, throwable);
                    }
                });
    }

    /**
     * 生成对应的上报元素
     */
    private static KWMonitorIMBean kwGenarateMonitorIMBean(Throwable throwable, String tag) {
        if (throwable == null) {
            return null;
        }
        // A null message is joined as the text null followed by tag, because Java string
        // concatenation turns null into that text.
        String msg = throwable.getMessage();
        msg += tag;
        KWMonitorIMBean kWMonitorIMBean = new KWMonitorIMBean();
        // Reconnection failures always get level 0, and total is the exception's own count.
        if (throwable instanceof KWReconnectionException) {
            KWReconnectionException reonnectionException = (KWReconnectionException) throwable;
            int level = 0;
            kWMonitorIMBean.setLevel(level);
            kWMonitorIMBean.setMsg(msg);
            kWMonitorIMBean.setTotal(reonnectionException.getCount());
            return kWMonitorIMBean;
        } else if (throwable instanceof KWInactiveException) {
            KWInactiveException inactiveException = (KWInactiveException) throwable;
            int level;
            // Inactive-channel failures are split by app state: level 2 in the background and
            // level 1 in the foreground, so the two are never merged together.
            if (ChatManager.getInstance().getKwimActivityLifecycleCallbacks()
                    .isAppOnBackGround()) {
                level = 2;
                kWMonitorIMBean.setLevel(level);
                kWMonitorIMBean.setMsg(msg);
                kWMonitorIMBean.setTotal(inactiveException.getCount());
            } else {
                level = 1;
                kWMonitorIMBean.setLevel(level);
                kWMonitorIMBean.setMsg(msg);
                kWMonitorIMBean.setTotal(inactiveException.getCount());
            }
            return kWMonitorIMBean;
        } else if (throwable instanceof KWChannelReadTimeOutException) {
            KWChannelReadTimeOutException timeOutException = (KWChannelReadTimeOutException) throwable;
            int level = 188;
            kWMonitorIMBean.setLevel(level);
            kWMonitorIMBean.setMsg(msg);
            kWMonitorIMBean.setTotal(timeOutException.getCount());
            return kWMonitorIMBean;
        }
        // Any other throwable type produces no record, and the merge step then ignores it.
        return null;
    }

    /**
     * 组合对应的上报元素
     */
    private static void kwCombineToMonitorImBeanList(KWMonitorIMBean monitorImBean) {
        if (monitorImBean == null) {
            return;
        }
        // The list is read from storage only once; if storage is empty or cannot be parsed, a new
        // empty list is used.
        if (kwMonitorIMBeanList == null) {
            kwMonitorIMBeanList = kwDePersistentImMonitor();
        }
        if (kwMonitorIMBeanList == null) {
            kwMonitorIMBeanList = new ArrayList<>();
        }
        for (KWMonitorIMBean monitorIMBean : kwMonitorIMBeanList) {
            // A match needs an existing total below max_count, the same level and the same network
            // type; example: existing total 4 and new total 3 with max_count 10 gives a new record
            // with total 7 that replaces the old one.
            if (monitorIMBean != null && monitorIMBean.getTotal() < max_count
                    && monitorIMBean.getLevel() == monitorImBean.getLevel()
                    && TextUtils.equals(monitorImBean.getNettype(), monitorIMBean.getNettype())) {
                monitorImBean.setTotal(monitorIMBean.getTotal() + monitorImBean.getTotal());
                // Changing the list inside the for-each loop is followed at once by a return, so
                // the loop never moves to the next element after the change.
                kwMonitorIMBeanList.remove(monitorIMBean);
                kwMonitorIMBeanList.add(monitorImBean);
                kwPersistentImMonitor();
                return;
            }
        }
        // With no matching record, the new one is appended as a separate entry and the whole list
        // is saved.
        kwMonitorIMBeanList.add(monitorImBean);
        kwPersistentImMonitor();
    }

    /**
     * 去持久化数据
     */
    private static List<KWMonitorIMBean> kwDePersistentImMonitor() {
        try {
            String persistent = PreferencesUtil.kwGetIMScoketMonitor(ChatManager.getInstance().getContext());
            if (!TextUtils.isEmpty(persistent)) {
                // Parses the stored JSON array back into records using fastjson.
                return JSON.parseArray(persistent, KWMonitorIMBean.class);
            }
        } catch (Throwable throwable) {
            KWLogUtils.e(TAG, throwable);
        }
        return null;
    }

    /**
     * 持久化数据
     */
    private static List<KWMonitorIMBean> kwPersistentImMonitor() {
        try {
            if (kwMonitorIMBeanList != null) {
                String persistent = JSON.toJSONString(kwMonitorIMBeanList);
                PreferencesUtil.kwSetIMScoketMonitor(ChatManager.getInstance().getContext(), persistent);
            }
        } catch (Throwable throwable) {
            KWLogUtils.e(TAG, throwable);
        }
        return null;
    }

}
