/*
 * Routes a tapped push message into KidPushInternal's click handling, keyed by the activity's hash
 * code. The one-argument form reads JSON from an intent extra and always finishes the activity.
 * The two-argument form takes an already parsed response and leaves finishing to the caller.
 */
package com.quarinex.kidpush.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.model.KidPushResponse;

/**
 * push消息的处理类
 */
public class ActivityMessageHandler {

    /**
     * Any failure, JSON parse errors included, is printed and swallowed. The finally block closes
     * the activity even on the early return for an empty extra.
     */
    public static void handPushMessage(Activity activity) {
        try {
            Intent intent = activity.getIntent();

            String messageData = intent.getStringExtra("key_push_content");
            if (TextUtils.isEmpty(messageData)) {
                return;
            }
            if (KidPushInternal.instance != null) {
                KidPushResponse kidPushResponse = JSON.parseObject(messageData, KidPushResponse.class);
                KidPushInternal.instance.handlePushMessageOnClick(activity.hashCode(),activity, kidPushResponse);
            }
        } catch (Throwable throwable) {
            System.out.println("push 中转activity 发生异常");
            System.out.println(throwable);
        } finally {
            activity.finish();
        }
    }

    /**
     * A message a vendor channel's activity has read from its own extras; that activity finishes itself.
     */
    public static void handPushMessage(Activity activity, KidPushResponse kidPushResponse) {
        if (KidPushInternal.instance != null && kidPushResponse != null) {
            KidPushInternal.instance.handlePushMessageOnClick(activity.hashCode(), activity, kidPushResponse);
        }
    }
}
