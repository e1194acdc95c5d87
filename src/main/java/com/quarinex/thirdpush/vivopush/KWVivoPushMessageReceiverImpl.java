/*
 * Receives VIVO SDK callbacks for notification clicks and new registration IDs and only logs them.
 * Reporting the reg ID to the push core happens in KWVivoPush, not here.
 */
package com.quarinex.thirdpush.vivopush;

import android.content.Context;

import com.quarinex.component.util.KWLogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class KWVivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    public static final String TAG = KWVivoPushMessageReceiverImpl.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage unvarnishedMessage) {

        // Only the message ID and the skip content are logged; this handler starts no screen and
        // reports nothing.
        final String msg = unvarnishedMessage.getSkipContent();
        String content = "通知点击 msgId " + unvarnishedMessage.getMsgId() + " ;customContent=" + msg;
        KWLogUtils.i("uuuuuuuuuuuuu VIVO " + content);
    }


    @Override
    public void onReceiveRegId(Context context, String s) {
        // The reg ID is only logged here; KWVivoPush reports it after turnOnPush succeeds.
        String content = "onReceiveRegId regId = " + s;
        KWLogUtils.i("uuuuuuuuuuuuu VIVO " + content);
    }

}
