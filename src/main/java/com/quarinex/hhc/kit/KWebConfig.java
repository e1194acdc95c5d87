/*
 * Process-wide mutable settings written by KWeb.init and read by the cache and hybrid classes:
 * paths, update URL, interception switch, debug flag, application context, and check interval in
 * seconds.
 */
package com.quarinex.hhc.kit;

import android.content.Context;

public class KWebConfig {
    /**
     * 模块文件列表地址
     */
    public static String CONFIG_UPDATEURL;

    /**
     * 跟路径
     */
    public static String CONFIG_ROOTPATH;


    /**
     * setting的路径
     */
    public static String LOCAL_SETTING_PATH;

    /**
     * 开关控制状态
     */
    public static Boolean TURN_ON = false;

    /**
     * 是否debug
     */
    public static Boolean DDEBUG_ON = false;

    /**
     * application上下文
     */
    public static Context mContext;

    /**
     * 检查时间间隔 30分钟
     */
    public static long MAX_CHECK_INTERVAL_TIME = 30 * 60;
}
