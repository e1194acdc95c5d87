/*
 * Tracks the app's activities to drive instant-messaging behaviour. It counts started activities
 * to tell foreground from background, and it reacts when the host's login activity is shown or
 * left. It also attaches a local broadcast receiver to each resumed activity, so message reminders
 * and abort notices reach the screen in front. onActivityCreated caches the monitor callback that
 * the resume and pause steps use to recognise the login activity. On the first start after the
 * count reaches zero, it refreshes the session list and posts a resume event.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.bridge.open.KWIMServiceConfig;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.base.bridge.socket.heart.KWIMHeartManager;
import com.quarinex.kidim.base.remind.KWIMAppResumeEvent;
import com.quarinex.kidim.base.remind.KWIMHeadsUpBroadCastManager;
import com.quarinex.kidim.base.remind.KWIMUnreadDelegateManager;
import com.quarinex.kidim.bi.kfc.KWCUtil;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.comm.KWDBOpenHelper;
import com.quarinex.kidim.external.KWIMMonitorCallback;
import com.quarinex.kidim.util.AbortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWIMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Receivers registered in onActivityResumed, keyed by the activity's hashCode, so
     * onActivityPaused can find and unregister the same one.
     */
    final Map<Integer, BroadcastReceiver> bcr = new HashMap<>();

    /**
     * Number of started but not yet stopped activities; zero means the app is in the background.
     */
    private int mActivityCount = 0;
    KWIMMonitorCallback mKwimUnreadMonitorCallback;

    /**
     * hashCodes, as strings, of activities seen in onActivityStarted; onActivityStopped decrements
     * the count only for entries found here, so a stop without a matching start leaves the count
     * unchanged.
     */
    private List<String> historyActivitys = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (ChatManager.getInstance() != null && ChatManager.getInstance().getChatParams() != null && ChatManager.getInstance().getChatParams()
                .kwMonitorSetting() != null) {
            // Cached in a field because the resume, pause and unread refresh steps read it from
            // here rather than from the chat params.
            this.mKwimUnreadMonitorCallback = ChatManager.getInstance().getChatParams().kwMonitorSetting();
            // isAssignableFrom matches the login activity class and its subclasses; logout is
            // signalled only when customer-service params are set.
            if (ChatManager.getInstance().getChatParams().getKfParamCallBack() != null && mKwimUnreadMonitorCallback != null && mKwimUnreadMonitorCallback
                    .kwLoginActivity() != null && mKwimUnreadMonitorCallback.kwLoginActivity().isAssignableFrom(activity.getClass())) {
                KWLogUtils.i("urrrrrrrrrrrrrrr检测到是客服场景下进入登录界面 然后通知SDK设置客服离线等");
                ChatManager.getInstance().onAppLogoutBefore();
            }
            KWIMUnreadDelegateManager.kwCreate(mKwimUnreadMonitorCallback, activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        historyActivitys.add(activity.hashCode() + "");
        // Example: with no activity visible the count is 0, so the first activity started runs
        // this block and the count becomes 1; a second activity started on top skips it.
        if (mActivityCount == 0) {//AppLifecycle onStart
            // A pending abort is replayed to the newly visible activity, but only when
            // customer-service params are set.
            if (KWIMHeadsUpBroadCastManager.aborted && ChatManager.getInstance().getChatParams().getKfParamCallBack() != null) {
                KWLogUtils.i("urrrrrrrrrrrr:挤出了111");
                KWIMHeadsUpBroadCastManager.execute(AbortUtil.fetchNotifyAbortIntent(), activity);
            }
            KWCUtil.kwRxRefreshChatSessionList();
            Events.post(new KWIMAppResumeEvent());
        }
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs for every resumed activity, before the login check.
        KWIMHeartManager.kwChangeSocketIdle(activity);
        if (mKwimUnreadMonitorCallback != null && mKwimUnreadMonitorCallback.kwLoginActivity() != null && mKwimUnreadMonitorCallback.kwLoginActivity()
                .isAssignableFrom(activity.getClass())) {//登录界面
            KWLogUtils.i("urrrrrrrrrrrrrrr检测到了登录界面");
            // On the login screen the database helper is cleared and the socket user info is reset
            // with an empty uid and null values, so the earlier user's data is not reused.
            KWDBOpenHelper.clear();
            KWLogUtils.i("urrrrrrrrrrrrrrr执行完成数据库指针清空操作");
            if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
                ((com.quarinex.kidim.base.bridge.socket.KidSocektInstrumentWrapperWithIm) KidIm.instance.getInstrument()).refreshSocketInfo("", null, null, null);//清空之前的uid
            }
            KWLogUtils.i("urrrrrrrrrrrrrrr执行长链接uid清空操作");
        }
        KWIMUnreadDelegateManager.kwRefresh(mKwimUnreadMonitorCallback, activity);
        // Activities whose class name contains the marker get no reminder receiver, so
        // onActivityPaused finds nothing to unregister for them.
        if (!canShowMessagePop(activity)) {
            return;
        }
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(activity);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any Throwable from handling the broadcast is caught and ignored.
                try {
                    KWIMHeadsUpBroadCastManager.execute(intent, activity);
                } catch (Throwable e) {
                }
            }
        };
        bcr.put(activity.hashCode(), receiver);
        IntentFilter filter = new IntentFilter();
        // One receiver handles both the reminder and the abort actions.
        filter.addAction(KWIMServiceConfig.MESSAGE_REMIND_BROADCAST);
        filter.addAction(KWIMServiceConfig.MESSAGE_ABORT_BROADCAST);
        instance.registerReceiver(receiver, filter);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (mKwimUnreadMonitorCallback != null && mKwimUnreadMonitorCallback.kwLoginActivity() != null && mKwimUnreadMonitorCallback.kwLoginActivity()
                    .isAssignableFrom(activity.getClass())) {
                KWLogUtils.i("urrrrrrrrrrrrrrr检测离开了登录界面");
                if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
                    // With customer-service params and a non-empty user id, the SDK is told the
                    // app login has finished before the socket info is sent.
                    if (ChatManager.getInstance().getChatParams().getKfParamCallBack() != null && !TextUtils.isEmpty(ChatManager.getInstance().getChatParams()
                            .getUserId())) {
                        KWLogUtils.i(
                                "urrrrrrrrrrrrrrr检测到商家客服场景下登录成功，通知SDK fetchKcspUserInfo " + "获取uid信息");
                        ChatManager.getInstance().onAppLoginAfter();
                    }
                    String userId = ChatManager.getInstance().getChatParams().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        // The abort flags are reset only outside the customer-service case, so a
                        // new login lets abort notices show again.
                        if (ChatManager.getInstance().getChatParams().getKfParamCallBack() == null) {
                            KWIMHeadsUpBroadCastManager.aborted = false;
                            KWIMHeadsUpBroadCastManager.abortedDialogShown = false;
                        }
                        KWCUtil.kwRxRefreshChatSessionList();
                        KWLogUtils.i("urrrrrrrrrrrrrrr检测离开了登录界面,上报用户uid" + userId);
                        ((com.quarinex.kidim.base.bridge.socket.KidSocektInstrumentWrapperWithIm) KidIm.instance.getInstrument()).refreshSocketInfo(userId, ChatManager.getInstance()
                                .getSiteUserId(), ChatManager.getInstance().getSiteToken(), ChatManager.getInstance().getChatParams().kwGetTenantNo());
                    } else {
                        KWLogUtils.i("urrrrrrrrrrrrrrr检测离开了登录界面,上报用户uid为空");
                    }
                }
            }
            // Runs for every paused activity, removing the receiver added on resume and its map
            // entry.
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(activity);
            BroadcastReceiver receiver = bcr.get(activity.hashCode());
            if (receiver != null) {
                instance.unregisterReceiver(receiver);
                bcr.remove(activity.hashCode());
            }

        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!historyActivitys.contains(activity.hashCode() + "")) {
            return;
        }
        historyActivitys.remove(activity.hashCode() + "");
        mActivityCount--;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Passes the destroyed activity to the unread delegate manager.
        KWIMUnreadDelegateManager.kwDestory(activity);
    }

    /**
     * 应用是否在后台显示的
     *
     * @return
     */
    public boolean isAppOnBackGround() {
        // Uses less than or equal, so zero and any lower value both count as background.
        return mActivityCount <= 0;
    }


    /**
     * Matches on a substring of the fully qualified class name, so any class whose name contains
     * the marker is excluded.
     */
    private boolean canShowMessagePop(Context context) {
        //不允许在礼抢界面弹出聊天状态推送
        return !context.getClass().getName().contains("RkGrabPregnantActivity");
    }
}
