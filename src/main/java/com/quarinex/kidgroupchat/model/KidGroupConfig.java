/*
 * Shared constants for the group channel: instrument id, host-list endpoints for debug and
 * release, paired heart and idle values, and the channel version.
 */
package com.quarinex.kidgroupchat.model;

public class KidGroupConfig {

    public static String INSTRUMENT_ID = "kidgroup";

    public static String GROUP_HOST_DEBUG = "http://group.example/app/v1/server/cometLists";
    public static String GROUP_HOST_RELEASE = "https://group.example/app/v1/server/cometLists";


    //正式环境
    public static int HEART_SENDS = 180;
    public static int IDEL_SENDS = 240;

    //测试环境发送短点
    public static int HEART_DEBUG_SENDS = 15;
    public static int IDEL_DEBUG_SENDS = 25;

    public static byte channelVersion = 1;

}
