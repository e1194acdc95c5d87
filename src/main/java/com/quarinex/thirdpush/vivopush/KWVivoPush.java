/*
 * Turns on VIVO push and reports the resulting registration ID to the shared push core. initlize
 * initializes PushClient and then calls turnOnPush. On state 0 the listener reads the reg ID and,
 * after a one-second pause on a new thread, passes a non-empty ID to KidPushInternal.instance. The
 * other interface methods only log or return defaults.
 */
package com.quarinex.thirdpush.vivopush;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.thirdpush.api.ThirdPush;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class KWVivoPush implements ThirdPush {

    @Override
    public void initlize(Context context) {
        try {
            // initialize runs before turnOnPush; an exception from either call is caught and
            // logged.
            PushClient.getInstance(context).initialize();
            openVivoPush(context);
        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuu vivo开启失败", e);
        }
    }

    @Override
    public void onActivityStart(Context context) {
        KWLogUtils.i("uuuuuuuuuu KWVivoPush onActivityStart");
    }

    private void openVivoPush(final Context context) {
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 means success; any other value is logged as an error and nothing is
                // reported.
                if (state != 0) {
                    KWLogUtils.e("uuuuuuuuuu 打开push异常[" + state + "]");
                } else {
                    KWLogUtils.i("uuuuuuuuuu 打开push成功[" + state + "]");
                    // The ID is read once here, outside the thread, so the value captured now is
                    // the one reported after the pause.
                    final String regid = PushClient.getInstance(context).getRegId();
                    KWLogUtils.i("uuuuuuuuuuuuu VIVO regId" + regid);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The thread waits one second before checking the core singleton;
                                // an interruption lands in the catch and skips the report.
                                Thread.sleep(1000);
                                if (KidPushInternal.instance != null) {
                                    KWLogUtils.i("uuuuuuuuuuuuu VIVO regId 执行上报");
                                    if (!TextUtils.isEmpty(regid)) {
                                        // 4: VIVO 推送平台
                                        KidPushInternal.instance.updateThirdToken(regid, 4);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void executeByDebugMode(boolean isDebug) {

    }

    @Override
    public String getToken() {
        return null;
    }
}
