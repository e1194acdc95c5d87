/*
 * Extends HuaWeiReceiver so that tokens and messages also reach this app's push code, after the
 * superclass has handled each callback first. onToken reports a non-empty token from the main
 * process only, through a new NotifManager under "HW_TOKEN", and also to KidPushInternal with the
 * value 2. onPushMsg decodes the payload as UTF-8 and hands non-empty text to KWPushSpeackUtils.
 */
package com.quarinex.thirdpush.huaweipush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.utils.KWPushSpeackUtils;
import com.taobao.accs.utl.UtilityImpl;

import org.android.agoo.control.NotifManager;
import org.android.agoo.huawei.HuaWeiReceiver;

public class KWHuaWeiReceiver extends HuaWeiReceiver {

    /*
 * 获取华为token
 */
    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        try {
            // In any other process the token is neither reported nor stored; the superclass call
            // above has already run.
            if (!UtilityImpl.isMainProcess(context)) {
                Log.e("accs.HuaWeiReceiver",
                        "donnt report huawei token, HuaWeiReceiver should declare in main process");
                return;
            }
            if (!TextUtils.isEmpty(token)) {
                Log.i("accs.HuaWeiReceiver", "onToken token:" + token);
                // A new NotifManager is created and initialised with the application context for
                // each token report.
                NotifManager notifManager = new NotifManager();
                notifManager.init(context.getApplicationContext());
                notifManager.reportThirdPushToken(token, "HW_TOKEN");
                // When the instance is not set up yet, only the NotifManager report happens.
                if(KidPushInternal.instance != null){
                    KidPushInternal.instance.updateThirdToken(token,2);
                }
            }
        } catch (Throwable throwable) {
            Log.e("accs.HuaWeiReceiver", "华为获取token异常 onToken error: " + throwable.toString());
        }
    }

    /**
     * 获取华为push消息
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String extMsg) {
        super.onPushMsg(context,msg,extMsg);
        try{
            // A null payload throws here and ends up in the catch, so the callback returns
            // quietly.
            String content = new String(msg, "UTF-8");
            if(!TextUtils.isEmpty(content)){
                KWPushSpeackUtils.kwPushSpeackJsonContent(context,content);
            }
        }catch (Throwable e){
            KWLogUtils.e("uuuuuuuuuu",e);
        }
    }
}
