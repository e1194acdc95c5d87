/*
 * Sends a local broadcast with the abort action through the chat manager's context, so receivers
 * registered with LocalBroadcastManager in this process learn that the login ended.
 */
package com.quarinex.kidim.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarinex.kidim.base.bridge.open.KWIMServiceConfig;
import com.quarinex.kidim.chat.ChatManager;

/** Tells the foreground screen that the IM login was taken over by another device. */
public class AbortUtil {

    public static Intent fetchNotifyAbortIntent() {
        Intent intent = new Intent();
        intent.setAction(KWIMServiceConfig.MESSAGE_ABORT_BROADCAST);
        return intent;
    }

    public static void notifyAbort() {
        // Without a context no LocalBroadcastManager can be obtained, so nothing is sent.
        if (ChatManager.getInstance().getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(ChatManager.getInstance().getContext()).sendBroadcast(fetchNotifyAbortIntent());
    }
}
