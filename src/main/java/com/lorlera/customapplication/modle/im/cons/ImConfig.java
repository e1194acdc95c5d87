/*
 * Static, non-final settings for the IM socket and its helpers: instrument id, app name,
 * server-lookup and error-report addresses, heartbeat and idle intervals for each build type,
 * channel version and an embedded link. KidImService reads most of them when it builds the
 * connection, so changing a value takes effect only for connections built afterwards.
 */
package com.lorlera.customapplication.modle.im.cons;

public class ImConfig {

    public static String INSTRUMENT_ID =  "im";

    public static String APP_NAME = "rkhy";

    public static String IM_HOST = "http://ktalk.company.example/ktalk-web/index/getActiveServer4S.do";

    public static String MONITOR_URL = "http://track.company.example/fronterror";

    public static int HEART_DEBUG_SENDS = 15; //debug包 心跳时间间隔
    public static int HEART_SENDS = 180;   //release包心跳 时间间隔

    public static int IDEL_DEBUG_SENDS = 25;//debug包 发送业务消息最大检测的时间间隔
    public static int IDEL_SENDS = 240;//release包 发送业务消息最大检测的时间间隔

    public static byte channelVersion = 1;

    //内嵌链接地址
    public static  String FINAL_LINK = "http://www.shop.example";
}
