/*
 * Short-lived activity opened for a VIVO notification. It reads the "quarinex_message" query
 * parameter from the intent's data URI, converts it with
 * KWPushUtils.kwMiPushMessageToKidPushModle, passes it to ActivityMessageHandler and finishes.
 */
package com.quarinex.thirdpush.vivopush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.activity.ActivityMessageHandler;
import com.quarinex.utils.KWPushUtils;

public class KWVivoPushActivity extends KidBaseActivity {

    private String QUARINEX_MESSAGE = "quarinex_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executeVivoPushMessage();
        // The activity finishes even when no data URI was present and nothing was handled.
        finish();
    }

    private void executeVivoPushMessage() {
        try {
            Intent bundle = getIntent();
            if (bundle == null) {
                KWLogUtils.e("uuuuuuuuuuuuuuu executeVivoPushMessage intent为null");
                return;
            }
            // The message travels in the URI query rather than in the extras; without a data URI
            // the handler is never called.
            Uri uri=bundle.getData();
            if(uri!=null){
                String pushMessage = uri.getQueryParameter(QUARINEX_MESSAGE);
                ActivityMessageHandler.handPushMessage(this, KWPushUtils.kwMiPushMessageToKidPushModle(pushMessage, 5));
            }

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuu executeVivoPushMessage error", e);
        }
    }
}
