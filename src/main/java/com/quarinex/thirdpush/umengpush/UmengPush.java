/*
 * Adapts the Umeng PushAgent to the ThirdPush contract. initlize registers the device, routes
 * incoming messages to UPushIntentService, and on success stores the device token and forwards it
 * to KidPushInternal, but only from the main process. mPushAgent is set only by initlize, so the
 * debug toggle has no effect before that call. getToken returns null until registration succeeds.
 */
package com.quarinex.thirdpush.umengpush;

import android.app.ActivityManager;
import android.content.Context;

import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.thirdpush.api.ThirdPush;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UmLog;

import java.util.List;

public class UmengPush implements ThirdPush {

    PushAgent mPushAgent;
    private String mToken;

    @Override
    public void initlize(final Context context) {
        mPushAgent = PushAgent.getInstance(context);
        if (mPushAgent != null) {
            // Debug output is off at startup; executeByDebugMode can turn it on later.
            PushAgent.DEBUG = false;
            //注册推送服务 每次调用register方法都会回调该接口
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    mToken = deviceToken;
                    UmLog.d("umengtoken", deviceToken);
                    System.out.println("umengtoken=" + deviceToken);
                    //系统多进程，此处只在主进程进行该逻辑
                    String packageName = context.getPackageName();
                    String processName = getCurProcessName(context);
                    // The main process's name equals the package name, while secondary processes
                    // carry a suffix, so only the main process pushes the token upstream. A null
                    // process name fails the equals check.
                    if (packageName.equals(processName) && KidPushInternal.instance != null) {
                        KidPushInternal.instance.updateUmengToken(deviceToken);
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    System.out.println("umeng init error:s=" + s + " s1=" + s1 + Thread.currentThread().getId());
                }
            });
            // Incoming Umeng messages are delivered to UPushIntentService.onMessage.
            mPushAgent.setPushIntentServiceClass(UPushIntentService.class);
        }
    }

    /**
     * 开启友盟应用统计功能，友盟后台就可以统计到日活
     *
     * @param context
     */
    @Override
    public void onActivityStart(final Context context) {
        // Fetches the agent directly rather than using mPushAgent, so this works even if initlize
        // has not run.
        PushAgent.getInstance(context).onAppStart();
    }

    @Override
    public void executeByDebugMode(boolean isDebug) {
        if (mPushAgent != null) {
            PushAgent.DEBUG = isDebug;
        }
    }

    @Override
    public String getToken() {
        return mToken;
    }

    String getCurProcessName(Context context) {
        // Finds this process's name by matching its pid against the running processes; returns
        // null if the list is null or holds no match.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

}
