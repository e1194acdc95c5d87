package com.quarinex.kidim.base.remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.open.KWIMServiceConfig;
import com.quarinex.kidim.ui.view.HeadsUpPopupWindow;

/**
 * Shows the IM's broadcasts on the foreground screen: a new message as a heads-up window, a login
 * taken over by another device as a dialog that leads to the login (once per take-over).
 */
public class KWIMHeadsUpBroadCastManager {

    /** The login was taken over; stays set until the user logs in again. */
    public static volatile boolean aborted = false;
    /** The take-over dialog was shown for the current take-over. */
    public static volatile boolean abortedDialogShown = false;

    public static void execute(Intent intent, final Activity activity) {
        if (intent == null || activity == null || activity.isFinishing()) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, KWIMServiceConfig.MESSAGE_REMIND_BROADCAST)) {
            new HeadsUpPopupWindow(activity).showHeadsUp(activity, intent.getStringExtra("msg_title"),
                    intent.getStringExtra("msg_content"), intent.getStringExtra("msg_url"),
                    intent.getStringExtra("msg_icon"), true);
        } else if (TextUtils.equals(action, KWIMServiceConfig.MESSAGE_ABORT_BROADCAST)) {
            if (abortedDialogShown) {
                return;
            }
            abortedDialogShown = true;
            new AlertDialog.Builder(activity)
                    .setMessage("您的账号已在其他设备登录，请重新登录")
                    .setCancelable(false)
                    .setPositiveButton("重新登录", (dialog, which) -> KWIMRouter.kwOpenLogin(activity))
                    .show();
        }
    }
}
