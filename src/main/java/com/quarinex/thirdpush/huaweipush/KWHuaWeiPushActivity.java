/*
 * An activity with no visible content, launched to deliver one push message. onCreate reads the
 * body from the launch intent, converts it with KWPushUtils into the push model and passes it to
 * ActivityMessageHandler, then finishes.
 */
package com.quarinex.thirdpush.huaweipush;

import android.content.Intent;
import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidpush.activity.ActivityMessageHandler;
import com.quarinex.utils.KWPushUtils;

public class KWHuaWeiPushActivity extends KidBaseActivity {

    private String QUARINEX_MESSAGE = "quarinex_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executeHuaWeiPushMessage();
        // Failures are caught inside executeHuaWeiPushMessage, so finish runs in every case and
        // the activity never stays open.
        finish();
    }

    private void executeHuaWeiPushMessage() {

        try {
            Intent intent = getIntent();
            if (intent == null) {
                KWLogUtils.e("uuuuuuuuuuuuuuu executeHuaWeiPushMessage intent为null");
                return;
            }
            Bundle extras = intent.getExtras();
            // The payload is read from the "quarinex_message" extra; a missing extras bundle
            // throws and is only logged by the catch below.
            String body = extras.getString(QUARINEX_MESSAGE);
            // The converter is given the value 3 here, while KWMIPushActivity passes 2 to the same
            // method.
            ActivityMessageHandler.handPushMessage(KWHuaWeiPushActivity.this,
                    KWPushUtils.kwMiPushMessageToKidPushModle(body,3));

        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuu executeHuaWeiPushMessage error", e);
        }
    }
}
