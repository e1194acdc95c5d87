/*
 * Static SDK settings: fixed report endpoints used by PushHttp, plus non-final values that can be
 * reassigned at runtime. When httpsOn is true, PushHttp.convertUrlScheme rewrites URLs to https.
 */
package com.quarinex.kidpush.config;

/**
 * 本SDK的配置类
 */
public class PushConfig {

    /**
     * PushHttp appends '?' and the query string built by HttpUtil.createContect to these endpoints
     * for GET requests.
     */
    public static final String CLICK_PUSH_URL = "http://msg.push-service.example/app/target/click.do";
    public static final String DEVICE_USER_REPORT_URL= "http://msg.push-service.example/app/user/endCall.do";
    public static final String REPORT_PUSH_RECEIVE = "http://msg.push-service.example/app/target/receive.do";

    public static String INSTRUMENT_ID = "push";
    public static String PUSH_HOST = "http://msg.push-service.example/app/user/getActiveHost4S.do";


    public static int HEART_DEBUG_SENDS = 15;
    public static int HEART_SENDS = 180;
    public static int IDEL_DEBUG_SENDS = 25;
    public static int IDEL_SENDS = 240;

    public static byte channelVersion = 1;
    public static String deviceType = "1";

    //是否需要HttpsOn
    public static boolean httpsOn = false;

}
