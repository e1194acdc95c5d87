package com.lorlera.customapplication.push;

import android.content.Context;
import android.text.TextUtils;

import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.quarinex.kidpush.internal.KIPushHander;
import com.quarinex.kidpush.model.KidPushResponse;

/**
 * A tapped push message: its jump url goes through the app's interceptor chain to its screen (or
 * to the H5 container); a message without one opens nothing.
 */
public class PushHandler implements KIPushHander {

    @Override
    public void handMessage(int intentType, Context context, KidPushResponse response) {
        if (response == null || context == null || TextUtils.isEmpty(response.getJumpUrl())) {
            return;
        }
        RkhyIntercepterHelper.interrupt(context, response.getJumpUrl());
    }
}
