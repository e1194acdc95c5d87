/*
 * Short-lived activity opened from an OPPO notification. onCreate reads the "quarinex_message"
 * string extra, converts it with KWPushUtils.kwMiPushMessageToKidPushModle, hands the result to
 * ActivityMessageHandler and then finishes.
 */
package com.quarinex.thirdpush.oppopush;

import android.content.Intent;
import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.activity.ActivityMessageHandler;
import com.quarinex.utils.KWPushUtils;

public class KWOppoPushActivity extends KidBaseActivity {

    private String QUARINEX_MESSAGE = "quarinex_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executeOppoPushMessage();
        // finish runs right after handling, whether or not a message was handled, so the activity
        // never stays on screen.
        finish();
    }

    private void executeOppoPushMessage() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                KWLogUtils.e("uuuuuuuuuuuuuuu executeOppoPushMessage intent为null");
                return;
            }
            // An intent without an extras bundle throws here and is caught below, so that case is
            // only logged.
            String pushMessage = intent.getExtras().getString(QUARINEX_MESSAGE);
            ActivityMessageHandler.handPushMessage(this, KWPushUtils.kwMiPushMessageToKidPushModle(pushMessage, 4));
        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuu executeOppoPushMessage error", e);
        }
    }
}
