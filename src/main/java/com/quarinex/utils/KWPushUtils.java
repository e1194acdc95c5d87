/*
 * Helpers for the push layer. They read vendor credentials and switches from the application's
 * manifest meta-data, and map incoming Umeng and Xiaomi payloads onto KidPushResponse tagged with
 * a KWThirdTokenType channel. They also report token messages to Kibana for listed test accounts
 * and find the current process name. KWPushDeviceType relies on the vendor getters and treats an
 * empty string as "not configured". Each meta-data reader returns "" instead of null when the
 * entry is missing or the lookup throws. The vendor readers also trim the value and strip
 * "kidsplace", while kwGetMetaValue, used for Umeng, returns the raw value.
 */
package com.quarinex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.kibana.KWKibanaTokenException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.model.KidPushResponse;

import java.util.List;

public class KWPushUtils {

    /**
     * Semicolon-separated list of account uids whose token messages are reported; membership is
     * tested by a substring search on this whole string.
     */
    private static final String kwTestPushUid = "1000000001;1000000002;1000000003;1000000004;1000000005";//测试包推送Uid

    /**
     * Sends the message as a KWKibanaTokenException, but only when the logged-in uid is found in
     * kwTestPushUid; a null message is sent as "". aTokenType appears only in the log lines. Every
     * failure, including a missing auth account, is caught and logged.
     */
    public static void kwReportKibaba(Context aContext, String message, int aTokenType) {

        try {
            if (message == null) {
                message = "";
            }
            String mUid = KWInternal.getInstance().getAuthAccount().getUid();
            KWLogUtils.i( "uuuuuuuuuu mUid="+mUid+" message:"+message);
            // Example: uid "1000000003" is contained in the list and gets reported. A null uid, or
            // any uid absent from the string, returns before the exception is built.
            if (mUid == null || !kwTestPushUid.contains(mUid)) {
               return;
            }
            KWKibanaTokenException kie = new KWKibanaTokenException();
            kie.setMessage(message);
            KWInternal.getInstance().getKibanaer().kwReportKibanaException(kie);
            KWLogUtils.i("uuuuuuuuuu kibaba上报成功,tokenType=" + aTokenType);
        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuu kibaba上报异常,tokenType=" + aTokenType, e);
        }
    }


    public static String kwGetCurProcessName(Context context) {
        // Matches this process's pid against the running app processes and returns that process's
        // name. Returns null when the list is null or has no match.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    processName = process.processName;
                    return processName;
                }
            }
        }
        return null;
    }

    /**
     * 获取小米的appid
     * @param context
     * @return
     */
    public static String kwGetXiaoMiAppid(Context context){
        String xiaoMiAppid = kwGetMetaValueForXiaoMi(context, "XIAOMI_APPID");
        KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue 小米appid"+xiaoMiAppid);
        return xiaoMiAppid;
    }

    /**
     * 获取小米的appkey
     * @param context
     * @return
     */
    public static String kwGetXiaoMiAppKey(Context context){
        String xiaoMiAppkey = kwGetMetaValueForXiaoMi(context, "XIAOMI_APPKEY");
        KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue 小米appkey"+xiaoMiAppkey);
        return xiaoMiAppkey;
    }

    /**
     *  获取oppopush的appkey
     * @param context
     * @return
     */
    public static String kwGetOppoAppKey(Context context){
        String oppoAppKey = kwGetMetaValueForOppo(context, "OPPO_APP_KEY");
        KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue oppo appkey"+oppoAppKey);
        return oppoAppKey;
    }

    /**
     * 获取oppo的appsecret
     * @param context
     * @return
     */
    public static String kwGetOppoAppSecret(Context context){
        String oppoAppSecret = kwGetMetaValueForOppo(context, "OPPO_APP_SECRET");
        // Only the secret's value is left out of the log; the key getters log their values.
        KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue oppo appsecret***");
        return oppoAppSecret;
    }

    /**
     * 获取vivo的appkey
     * @param context
     * @return
     */
    public static String kwGetVivoAppKey(Context context){
        // Unlike the other vendors, the vivo key is read under the dotted name
        // com.vivo.push.api_key.
        String vivoAppKey = kwGetMetaValueForVivo(context, "com.vivo.push.api_key");
        KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue vivo appkey"+vivoAppKey);
        return vivoAppKey;
    }

    /**
     * Reads key from the application's meta-data Bundle. getString gives null for a missing key or
     * a non-string value, such as a number written without quotes, which leaves result as "". A
     * null metaData Bundle or a failed package lookup throws, is caught, and also yields "". A
     * found value is trimmed and every "kidsplace" occurrence is removed, so " kidsplace123 "
     * becomes "123".
     */
    private static String kwGetMetaValueForXiaoMi(Context aContext, String key) {

        String result= "";
        try {
            PackageItemInfo packageItem = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence appKey = packageItem.metaData.getString(key);
            if (appKey != null) {
                result= appKey.toString().trim();
                result=result.replace("kidsplace","");
            }

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue异常", e);
        }
        return result;
    }


    /**
     * 获取华为的开关
     * @return
     */
    public static String kwGetHuaWeiEnable(Context context){
        // KWPushDeviceType compares the result with "true", ignoring case. Anything else,
        // including "", leaves Huawei push off.
        return  kwGetMetaValueForHuawei(context, "HUAWEI_ENABLE");
    }

    /**
     * Same lookup, trimming and "kidsplace" removal as the Xiaomi reader, but this one also logs
     * the final value, including "".
     */
    private static String kwGetMetaValueForHuawei(Context aContext, String key) {

        String result= "";
        try {
            PackageItemInfo packageItem = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence appKey = packageItem.metaData.getString(key);
            if (appKey != null) {
                result= appKey.toString().trim();
                result=result.replace("kidsplace","");
            }

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue 华为异常", e);
        }
        KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue 华为开关"+result);
        return result;
    }

    /**
     * Same behaviour as the Xiaomi reader; used for both the OPPO key and the OPPO secret.
     */
    private static String kwGetMetaValueForOppo(Context aContext, String key) {

        String result= "";
        try {
            PackageItemInfo packageItem = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence appKey = packageItem.metaData.getString(key);
            if (appKey != null) {
                result= appKey.toString().trim();
                result=result.replace("kidsplace","");
            }

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue oppo异常", e);
        }
        return result;
    }

    private static String kwGetMetaValueForVivo(Context aContext, String key) {

        String result= "";
        try {
            PackageItemInfo packageItem = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            CharSequence appKey = packageItem.metaData.getString(key);
            if (appKey != null) {
                result= appKey.toString().trim();
                result=result.replace("kidsplace","");
            }

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue vivo异常", e);
        }
        return result;
    }

    /**
     * Expects a JSON object that contains a "body" object. If body is missing, bodyJson is null
     * and the first setter throws a NullPointerException to the caller, since nothing here catches
     * it. Each field copies the body value under the named key, so "text" becomes pushContent and
     * "url" becomes jumpUrl; absent keys become null. The channel records which provider delivered
     * the message.
     */
    public static KidPushResponse kwUemngMessageToKidPushModle(String contentString,int aTokenType){

        JSONObject bodyJson = JSON.parseObject(contentString).getJSONObject("body");
        KidPushResponse pushResponse = new KidPushResponse();
        pushResponse.setTicker(bodyJson.getString("ticker"));
        pushResponse.setTitle(bodyJson.getString("title"));
        pushResponse.setPushContent(bodyJson.getString("text"));
        pushResponse.setSpeakContent(bodyJson.getString("speakContent"));
        pushResponse.setJumpUrl(bodyJson.getString("url"));
        pushResponse.setTaskCode(bodyJson.getString("taskCode"));
        pushResponse.setNotifyId(bodyJson.getString("notifyId"));
        pushResponse.setJumpType(bodyJson.getString("jumpType"));
        pushResponse.setLargeIconUrl(bodyJson.getString("largeIconUrl"));
        pushResponse.setIsShaking(bodyJson.getString("isShaking"));
        pushResponse.setSound(bodyJson.getString("sound"));
        pushResponse.setAppInfo(bodyJson.getString("appInfo"));
        pushResponse.setChannel(aTokenType);
        return pushResponse;
    }


    /**
     * The whole payload is mapped by field name onto KidPushResponse, so its keys must already use
     * those property names. Only the channel is set afterwards.
     */
    public static KidPushResponse kwMiPushMessageToKidPushModle(String contentString, int aTokenType){
        KidPushResponse pushResponse = JSON.parseObject(contentString,KidPushResponse.class);
        pushResponse.setChannel(aTokenType);
        return pushResponse;
    }


    public static String kwGetUmengAppKey(Context context){
        String umengAppkey = kwGetMetaValue(context, "UMENG_APPKEY");
        KWLogUtils.i("uuuuuuuuuuuuuuuu kwGetMetaValue 友盟appkey"+umengAppkey);
        return umengAppkey;
    }

    public static String kwGetUmengSecret(Context context){
        String umengSecret = kwGetMetaValue(context, "UMENG_MESSAGE_SECRET");
        KWLogUtils.i("uuuuuuuuuuuuuuuu kwGetMetaValue 友盟secret***");
        return umengSecret;
    }

    /**
     * Unlike the vendor readers, this returns the value untrimmed and unaltered. A missing key,
     * missing metaData or failed lookup still gives "".
     */
    private static String kwGetMetaValue(Context aContext, String key) {
        String result= "";
        try {
            PackageItemInfo packageItem = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
             CharSequence appKey = packageItem.metaData.getString(key);
            if (appKey != null) {
                result= appKey.toString();
            }

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuuuuu kwGetMetaValue异常", e);
        }
        return result;
    }

}
