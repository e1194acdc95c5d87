/*
 * Chooses which push channel the app should register with on this phone, returning one of the
 * KWThirdTokenType codes. keGetCurrentThirdType walks a fixed chain: Xiaomi, then Huawei/Honor by
 * brand, then OPPO, then vivo. A vendor is accepted only when its device check passes and the
 * manifest meta-data it needs, read through KWPushUtils, is non-empty; every other path ends at
 * the Umeng default. Vendor SDK calls are wrapped so that a thrown error counts as "not supported"
 * instead of escaping.
 */
package com.quarinex.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.quarinex.component.util.KWLogUtils;
import com.vivo.push.PushClient;

import org.android.agoo.xiaomi.MiPushRegistar;

public class KWPushDeviceType {

    /**
     * Read once when the class loads; the Huawei check compares against this cached value.
     */
    private static String phoneBrand= Build.BRAND;

    /**
     * 获取当前的第三方token类型 默认为友盟
     * @param context
     * @return
     */
    public static int keGetCurrentThirdType(Context context) {
        // Xiaomi is tried first. On a Xiaomi device with a missing appid or appkey the method logs
        // and falls straight to Umeng, without trying Huawei, OPPO or vivo.
        boolean isSupportXiaomi = checkDeviceWithXiaoMi(context);
        if (isSupportXiaomi) {//判断为小米
            String miAppid = KWPushUtils.kwGetXiaoMiAppid(context);
            if (TextUtils.isEmpty(miAppid)) {
                KWLogUtils.i( "uuuuuuuuuuuu:小米手机 xiaomi appid为空");
            } else {
                String miAppkey = KWPushUtils.kwGetXiaoMiAppKey(context);
                if (TextUtils.isEmpty(miAppkey)) {
                    KWLogUtils.i( "uuuuuuuuuuuu:小米手机 xiaomi appkey为空");
                } else {
                    KWLogUtils.i( "uuuuuuuuuuuu:判断为小米");
                    return KWThirdTokenType.KW_XIAOMI;
                }
            }
        } else {//判断可能为华为
            boolean isSupportHuawei = checkDeviceWithHuawei(context);
            if(isSupportHuawei){
                String enableString = KWPushUtils.kwGetHuaWeiEnable(context);
                // Only the text "true", in any letter case, enables Huawei. An empty value from a
                // missing meta-data entry counts as disabled, so a Huawei device then skips OPPO
                // and vivo and gets Umeng.
                if (!"true".equalsIgnoreCase(enableString)) {
                    KWLogUtils.i( "uuuuuuuuuuuu:华为手机,但是没有开启华为推送");
                }else {
                    KWLogUtils.i( "uuuuuuuuuuuu:判断为华为");
                    return KWThirdTokenType.KW_HUAWEI;
                }
            }else{//判断可能为OPPO
                // Reached only when the device is neither a Xiaomi device nor a Huawei/Honor
                // brand.
                boolean isSupportOppo = isSupportOppoPush(context);
                if(isSupportOppo){
                    return KWThirdTokenType.KW_OPPO;
                }else {
                    boolean isSupportVivo = isSupportVivoPush(context);
                    if(isSupportVivo){
                        return KWThirdTokenType.KW_VIVO;
                    }
                }
            }
        }
        // Default for every path that did not return a vendor code above.
        KWLogUtils.i( "uuuuuuuuuuuu:判断为友盟");
        return KWThirdTokenType.KW_UMENG;
    }


    /**
     * 判断oppo是否可以使用push推送功能
     * @param mContext
     * @return
     */
    private static boolean isSupportOppoPush(Context mContext){

        // Both the key and the secret must be non-empty before the OPPO SDK is asked. Any
        // throwable, such as the SDK class missing at runtime, is logged and yields false.
        try {
            String oppoAppKey = KWPushUtils.kwGetOppoAppKey(mContext);
            String oppoAppSecret = KWPushUtils.kwGetOppoAppSecret(mContext);
            if (TextUtils.isEmpty(oppoAppKey)) {
                KWLogUtils.i( "uuuuuuuuuuuu:oppoAppkey 为空，不支持oppopush");
                return false;
            }else if(TextUtils.isEmpty(oppoAppSecret)){
                KWLogUtils.i( "uuuuuuuuuuuu:oppoAppSecret 为空，不支持oppopush");
                return false;
            }
            // The secret is masked in the log, while the key is written out.
            KWLogUtils.i( "uuuuuuuuuuuu:oppoAppkey="+oppoAppKey+" oppoAppSecret=***");
            return PushManager.isSupportPush(mContext);
        }catch (Throwable e){
            KWLogUtils.e("uuuuuuuuuuuu oppo判断中",e);
        }
        return false;
    }

    /**
     * 判断vivo是否可以使用push推送功能
     * @param mContext
     * @return
     */
    private static boolean isSupportVivoPush(Context mContext){

        // Only the vivo API key is required. Vivo support itself is decided by
        // PushClient.isSupport, and any throwable gives false.
        try {
            String vivoAppKey = KWPushUtils.kwGetVivoAppKey(mContext);
            if (TextUtils.isEmpty(vivoAppKey)) {
                KWLogUtils.i( "uuuuuuuuuuuu:vivoAppkey 为空，不支持vivopush");
               return false;
            }
            KWLogUtils.i( "uuuuuuuuuuuu:vivoAppkey="+vivoAppKey);
            PushClient pushClient = PushClient.getInstance(mContext);
            return pushClient.isSupport();
        }catch (Throwable e){
            KWLogUtils.e("uuuuuuuuuuuu vivo判断中",e);
        }
        return false;
    }


    // 华为的品牌判断
    private static boolean checkDeviceWithHuawei(Context context) {

        // The match ignores case, so "HUAWEI", "Huawei" and "HONOR" all return true.
        if(phoneBrand==null){
            return false;
        }
        if(phoneBrand.equalsIgnoreCase("huawei")||phoneBrand.equalsIgnoreCase("honor")){
            return true;
        }else {
            return false;
        }
    }


    /**
     * A throwable from the Xiaomi registrar leaves isSupport false, so errors read as "not a
     * Xiaomi device".
     */
    public static boolean checkDeviceWithXiaoMi(Context context) {
        boolean isSupport = false;
        try {
            isSupport = MiPushRegistar.checkDevice(context);
        } catch (Throwable t) {

        }
        return isSupport;
    }
}
