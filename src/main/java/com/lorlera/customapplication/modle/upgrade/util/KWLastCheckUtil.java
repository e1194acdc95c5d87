package com.lorlera.customapplication.modle.upgrade.util;

public class KWLastCheckUtil {

    /**
     * 最后一次检查时间
     */
    public static long lastCheckTime = 0;


    /**
     * 检查间隔 单位毫秒 【1个小时】 一小时检测一次
     */
    public static long checkIntervaltime = 1000 * 60 * 60;

}
