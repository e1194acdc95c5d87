/*
 * Holds the command names that web links carry after "cmd=" and that router code matches against.
 * RkhyIntercepter builds its tests as "cmd=" plus one of these values and checks them as
 * substrings of the clicked URL. A value here must therefore match the link text exactly,
 * including case.
 */
package com.lorlera.customapplication.router.command;

public class CommandRouter {

    public static String COMMAND_SCAN = "codeScan";
    public static String COMMAND_SCAN_PRINT = "scanPrintPriceTag";
    public static String COMMAND_PLZJ_SCAN = "plzjScan";
    public static String COMMAND_WX = "openWeiXin";
    public static String COMMAND_LOGIN = "login";
    public static String COMMAND_NET_TEST = "netTest";
    public static String COMMAND_PERSON_CENTER = "personCenter";
    public static String COMMAND_PUNCH_CARD = "punchCard";
    public static String COMMAND_SALE_DATA = "saleData";
    public static String COMMAND_ADD_PHONE = "addAddressPhone";


    /**
     * Commands prefixed "rk" that trigger native actions from H5 pages, such as cache clearing,
     * calling and binding.
     */
    public static String COMMAND_RK_CLEAR_CACHE = "rkClearCache";
    public static String COMMAND_RK_CALL_PHONE = "rkCallPhone";
    public static String COMMAND_RK_BIND_APP = "rkBindApp";
    public static String COMMADN_RK_CUSTOMDAILYTOOL = "rkCustomDailyTool";
    public static String COMMADN_RK_VOICE_METTING = "rkVoiceMetting";
    public static String COMMADN_RK_FEED_BACK = "rkFeedBack";

    /**
     * IM and other screen commands; these values are all lowercase except openPhoto.
     */
    public static String COMMADN_IM_LIST = "imconversationlist";
    public static String COMMADN_IM_IMCONVERSATION = "imconversation";
    public static String COMMADN_KWROTATE = "kwrotate";
    public static String COMMADN_OPEN_PHOTO = "openPhoto";
    public static String COMMADN_REACT_NATIVE = "hzwrn";

}
