/*
 * Static shortcuts that read the shared KWInternal instance for the module's application context,
 * the signed-in account's uid and skey, and the city code. The account and city getters turn any
 * failure into false or an empty string.
 */
package com.quarinex.kwmoduleai.ai.lib;

import android.app.Application;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;

public class KWAILibUtils {


    public static Application kwGetContext() {
        return KWInternal.getInstance().kwGetModuleAI().kwGetContext();
    }

    /**
     * 是否登录 true 已登录  false 未登录
     *
     * @return
     */
    public static boolean kwaiIsLogin() {
        // True only when a non-empty uid is present. Any exception, such as a missing account,
        // counts as logged out.
        try {
            return !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid());
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * 获取uid
     *
     * @return
     */
    public static String kwGetAuthUid() {
        try {
            return KWInternal.getInstance().getAuthAccount().getUid();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取skey
     *
     * @return
     */
    public static String kwGetAuthSkey() {
        try {
            return KWInternal.getInstance().getAuthAccount().getSkey();
        } catch (Throwable e) {
            return "";
        }
    }



    public static String kwGetCityCode(){
        try{
            return KWInternal.getInstance().getAppProxy().getCityCode();
        }catch (Throwable throwable){
            return "";
        }

    }
}
