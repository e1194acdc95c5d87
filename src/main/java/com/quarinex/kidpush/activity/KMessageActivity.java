/*
 * On creation, passes itself to ActivityMessageHandler, which reads its intent's push message and
 * then finishes it.
 */
package com.quarinex.kidpush.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 消息中转服务
 */

public class KMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMessageHandler.handPushMessage(this);
    }
}
