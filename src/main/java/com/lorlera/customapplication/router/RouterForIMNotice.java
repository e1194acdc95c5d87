/*
 * Resolves only "imnoticelist" to KWNoticeActivity and returns null for every other command or a
 * null cmd; RkhyCmdValueRoute maps the same key to the same class.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.chat.activity.KWNoticeActivity;

public class RouterForIMNotice implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, "imnoticelist")) {
            return KWNoticeActivity.class;
        }
        return null;
    }
}
