/*
 * Holds error message strings; KidApiClient and JsonParser wrap several of them in KidException.
 */
package com.quarinex.framework.exception;

public class KidConstants {
    /**
     * 网络异常，请检查您的网络
     */
    public static final String ERR_NET = "网络异常，请检查您的网络";
    /**
     * 数据解析异常
     */
    public static final String ERR_PARSE = "数据解析异常";
    /**
     * 请求出错（参数、url）
     */
    public static final String ERR_VOLLEY = "请求出错（参数、url）";
    /**
     * 接口数据为空
     */
    public static final String ERR_EMPTY = "接口数据为空";
}
