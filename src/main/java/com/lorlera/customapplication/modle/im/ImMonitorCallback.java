package com.lorlera.customapplication.modle.im;

import android.app.Activity;

import com.lorlera.customapplication.eventbus.ImNumEvent;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.external.KWIMMonitorCallback;
import com.quarinex.kidim.external.KWIMUnreadMonitorType;

/**
 * The app's side of the IM's unread monitor: the home's 消息 tab shows the chat sessions (MessageFragment), so their
 * unread count goes onto its badge.
 */
public class ImMonitorCallback implements KWIMMonitorCallback {

    @Override
    public int kwMonitorType() {
        return KWIMUnreadMonitorType.MONITOR_TYPE_CHAT;
    }

    @Override
    public Class kwLoginActivity() {
        return LoginActivity.class;
    }

    @Override
    public Class kwNestIMTabActivity() {
        return HomeActivity.class;
    }

    @Override
    public boolean kwDisableIM() {
        return false;
    }

    @Override
    public void kwOnUnreadNumChanged(Activity activity, int unreadNum) {
        Events.post(new ImNumEvent(String.valueOf(unreadNum)));
    }
}
