/*
 * An activity with no visible content, opened for a tapped MiPush notification. onCreate unpacks
 * the MiPushMessage stored under "key_message", takes the body from its extra map, converts it
 * with KWPushUtils using the value 2 and passes it to ActivityMessageHandler, then finishes.
 */
package com.quarinex.thirdpush.mipush;

import android.content.Intent;
import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.activity.ActivityMessageHandler;
import com.quarinex.utils.KWPushUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Map;

public class KWMIPushActivity extends KidBaseActivity {

    private String QUARINEX_MESSAGE = "quarinex_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        executeMiPushMessage();

        // finish runs whether handling succeeded, returned early or failed, because
        // executeMiPushMessage catches every Throwable.
        finish();
    }

    private void executeMiPushMessage() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                KWLogUtils.e("uuuuuuuuuuuuuuu executeMiPushMessage intent为null");
                return;
            }
            // A missing extra returns early with a log line.
            Serializable serializableExtra = intent.getSerializableExtra("key_message");
            if (null == serializableExtra) {
                KWLogUtils.e("uuuuuuuuuuuuuuu executeMiPushMessage miPushMessage为null");
                return;
            }
            // An extra of another type throws ClassCastException here, which the outer catch only
            // logs.
            MiPushMessage miPushMessage = (MiPushMessage) serializableExtra;
            KWLogUtils.e("uuuuuuuuuuuuuuu xiaomi msgid=" + miPushMessage.getMessageId());
            Map<String, String> extra = miPushMessage.getExtra();
            // The payload is read from the "quarinex_message" extra entry; a null extra map throws
            // and is only logged by the catch.
            String body = extra.get(QUARINEX_MESSAGE);
            // The value 2 matches the value KWMiPushBroadcastReceiver passes to updateThirdToken,
            // and KWHuaWeiPushActivity passes 3 to this converter.
            ActivityMessageHandler.handPushMessage(KWMIPushActivity.this,
                    KWPushUtils.kwMiPushMessageToKidPushModle(body, 2));

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuu executeMiPushMessage error", e);
        }
    }

}
