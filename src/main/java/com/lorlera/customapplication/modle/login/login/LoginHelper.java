/*
 * Handles session bookkeeping after a login. resetCookieInfoOnLoginSuccess clears the cached home
 * menu, index and mine CMS data, copies the login employee's fields into SharePreferenceUtil, and
 * points push and IM at the new user. It then clears cookies, syncs them into the web view and
 * posts RkLoginSuccessEvent. bindAPP opens the bind screen and updatePwd opens the password page;
 * LoginActivity calls neither.
 */
package com.lorlera.customapplication.modle.login.login;

import android.app.Activity;
import android.content.Intent;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.modle.info.activity.BindAppActivity;
import com.lorlera.customapplication.modle.login.model.LoginResponse;
import com.lorlera.customapplication.util.CookieUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidpush.internal.KidPushInternal;

public class LoginHelper {

    /**
     * Synchronized on the class, so overlapping calls cannot interleave their preference writes.
     * The response, its data and its employee must be non-null, or a NullPointerException is
     * thrown before anything is stored.
     */
    public static synchronized boolean resetCookieInfoOnLoginSuccess(Activity context,LoginResponse response){

        SharePreferenceUtil   share = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());

        // These caches are cleared before the new employee values are written.
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setHomeMenuInfo("");
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setIndexCMSInfo("");
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setMineCMSInfo("");

        share.setCk(response.getData().getEmployee().getRkhyck());
        share.setEmpleeNo(response.getData().getEmployee().getEmpId());
        //岗位编号
        share.setNodeCode(response.getData().getEmployee().getNodeCode());
        share.setUserName(response.getData().getEmployee().getUserName());
        //初始化密码
        share.setIsInitPwd(response.getData().getEmployee().isInitPWD());
        // 验证信息
        share.setSkey(response.getData().getEmployee().getSkey());
        // uid
        share.setUid(response.getData().getEmployee().getUid());
        // empValue
        share.setEmpValue(response.getData().getEmployee().getEmpValue());
        // isBind
        share.setIsBind(response.getData().getEmployee().isBind());
        // stoken
        share.setStoken(response.getData().getEmployee().getStoken());
        // suserId
        share.setSuserId(response.getData().getEmployee().getSuserId());


        // Push is keyed by empId while IM is keyed by uid, matching the empty resets that
        // LoginActivity.onResume performs.
        if (KidPushInternal.instance != null) {
            KidPushInternal.instance.updateUser(response.getData().getEmployee().getEmpId());
        }
        if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
            KidIm.instance.getInstrument().refreshUid(response.getData().getEmployee().getUid());
        }

        // Cookies are cleared before the web view sync, and both steps run after the preferences
        // hold the new ck.
        CookieUtil.clearCookie();
        KWInternal.getInstance().getWebviewProvider().kwSyncCookies();

        // Posted last, so subscribers that read preferences find the new employee values already
        // stored.
        Events.post(new RkLoginSuccessEvent());

        // The only return, so the result is always false and LoginActivity always goes on to
        // HomeActivity.
        return false;
    }

    /**
     * is_init carries the caller's flag, and from_login is always true when BindAppActivity is
     * opened from here.
     */
    public static void bindAPP(Activity context,Boolean isInit){
        Intent intent = new Intent(context, BindAppActivity.class);
        intent.putExtra("is_init",isInit);
        intent.putExtra("from_login",true);
        context.startActivity(intent);
    }

    public static void updatePwd(Activity context){
        // Uses the given activity for preferences, unlike resetCookieInfoOnLoginSuccess, which
        // uses the AppContextWrapper context.
        RkhyIntercepterHelper.interrupt(context, new SharePreferenceUtil(context).getUpdatePwdUrlCMSInfo());
    }

}
