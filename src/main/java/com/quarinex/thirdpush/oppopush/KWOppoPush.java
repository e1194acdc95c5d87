/*
 * Registers the app with the OPPO push SDK and forwards the returned register ID to the shared
 * push core. initlize reads the app key and secret through KWPushUtils and passes them, with
 * mPushCallback, to PushManager. The SDK later calls onRegister: on code 0 it reports the ID
 * through KidPushInternal.instance, and otherwise it only logs.
 */
package com.quarinex.thirdpush.oppopush;

import android.content.Context;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.thirdpush.api.ThirdPush;
import com.quarinex.utils.KWPushUtils;

public class KWOppoPush implements ThirdPush {

    /**
     * An adapter, so only onRegister has to be overridden. The ID is reported only when the core
     * singleton already exists, and any failure while reporting is swallowed so the success log
     * still runs.
     */
    private PushCallback mPushCallback = new PushAdapter() {
        @Override
        public void onRegister(int code, String registerId) {
            // A non-zero code means registration failed; the second argument is then logged as the
            // message text.
            if (code == 0) {
                try {
                    if (KidPushInternal.instance != null) {
                        // 3: OPPO 推送平台
                        KidPushInternal.instance.updateThirdToken(registerId, 3);
                    }
                } catch (Throwable e) {

                }
                KWLogUtils.i("uuuuuuuuuu oppo注册成功:registerId:" + registerId);
            } else {
                KWLogUtils.e("uuuuuuuuuu oppo注册失败:code=" + code + ",msg=" + registerId);
            }
        }
    };

    @Override
    public void initlize(Context context) {
        // Failures while reading the keys or registering are caught and logged rather than
        // propagated to the caller.
        try {
            String appKey = KWPushUtils.kwGetOppoAppKey(context);
            String appSecret = KWPushUtils.kwGetOppoAppSecret(context);
            PushManager.getInstance().register(context, appKey, appSecret, mPushCallback);
        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuu oppo注册初始化失败", e);
        }

    }

    @Override
    public void onActivityStart(Context context) {
        KWLogUtils.i("uuuuuuuuuu KWOppoPush onActivityStart");
    }

    @Override
    public void executeByDebugMode(boolean isDebug) {

    }

    @Override
    public String getToken() {
        return null;
    }
}
