package com.quarinex.statistics.client;

import android.content.Intent;

import com.quarinex.component.function.statistic.ReportPoint;

/**
 * 用于处理统计相关的接口
 */
public abstract class ITrackClient {
    /**
     * Process-wide hook, null until an implementation assigns it; callers must check before use.
     */
    public static ITrackClient instance;

    public ITrackClient() {

    }

    /**
     * 获取在reportPointConfig中配置的信息
     * @param viewId view ID
     */
    public abstract ReportPoint getReportPoint(String viewId);

    /**
     * 将上报信息写入intent
     *
     * @param intent
     * @param point
     */
    public abstract void wrapIntent(Intent intent, ReportPoint point);


    /**
     * 冷启动埋点
     * @param token token
     * @param ip ip
     * @param guid device ID
     */
    public abstract void trackAppStart(String token, String ip, String guid);
    /**
     * 启动检测
     * @param path      页面路径
     * @param viewId    页面ID
     * @param viewParam 页面参数
     * @param clickId   点击区域ID
     */
    public abstract void trackPageOnResume(String path, String viewId, String viewParam, String clickId);

    /**
     * 给页面点击进行埋点
     */
    public abstract void trackPageOnClick(String viewId, String clickId);

    /**
     * 页面暂停事件
     */
    public abstract void trackPageOnPause();

    /**
     * Pushes any queued tracking data out without waiting for the usual trigger.
     */
    public abstract void flush();
}
