/*
 * Receives the message from a tapped notification, runs its handler, tags its jump URL with a
 * notification source parameter and routes to it. If this activity is not the root of its task, it
 * routes directly. Otherwise it relaunches the app through its launcher intent with the URL as an
 * extra, and falls back to direct routing when there is no launch intent. Every path calls
 * finish(), so this activity never stays on screen.
 */
package com.quarinex.component.remindmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.remindmsg.handle.IMsgHandler;
import com.quarinex.component.remindmsg.local.IMsg;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.StringUtils;

import java.io.Serializable;

public class NotificationJumpActivity extends KidBaseActivity {

    public static final String KEY_MSG_OBJECT = "msg_object";
    public static final String KEY_SOURCE = "k_source";
    public static final String KEY_SOURCE_NOTIFICATION = "notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra(KEY_MSG_OBJECT);
        // A missing extra, or one that is not an IMsg, ends the activity with no handler call and
        // no routing.
        if (!(serializableExtra instanceof IMsg)) {
            finish();
            return;
        }
        IMsg msgItem = (IMsg) serializableExtra;
        String jumpUrl = msgItem.getJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            finish();
            return;
        }

        // Runs in both branches below, and only for messages whose jump URL is non-empty.
        handleOtherJob(msgItem);

        jumpUrl = StringUtils.addUrlParam(jumpUrl, KEY_SOURCE, KEY_SOURCE_NOTIFICATION);
        if (isAppRunning(this, NotificationJumpActivity.class)) {
            jump2Url(jumpUrl);
            finish();
        } else {
            // finish() only marks the activity to close, so the startActivity call below still
            // works from this context.
            finish();
            Intent intentForPackage = null;
            try {
                intentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intentForPackage != null) {
                // In this branch this activity does no routing itself; the URL travels on the
                // launch intent under key_push_jump_url.
                intentForPackage.putExtra("key_push_jump_url", jumpUrl);
                intentForPackage.setAction(Intent.ACTION_MAIN);
                intentForPackage.addCategory(Intent.CATEGORY_LAUNCHER);
                intentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intentForPackage);
            } else {
                jump2Url(jumpUrl);
            }
        }
    }

    // The app is considered running when this activity is not the root of its task
    private static boolean isAppRunning(Activity activity, Class<?> cls) {
        return !activity.isTaskRoot();
    }

    private void handleOtherJob(IMsg msg) {
        IMsgHandler iMsgHandler = msg.getMsgHandler();
        if (iMsgHandler != null) {
            // The MsgHandler singleton is a fallback only when the message has its own handler and
            // that handler returns false. A message with no handler reaches neither.
            if (!iMsgHandler.handle(msg)) {
                MsgHandler.getInstance().handle(msg);
            }
        }
    }

    private void jump2Url(String url) {
        // A true result means the router handled the URL. Otherwise a non-empty URL is wrapped in
        // an EnterH5Model and opened through the kwh5 route, and a failure there is only printed.
        if (KWInternal.getInstance().getRouter().kwOpenRouter(this, url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            EnterH5Model model = new EnterH5Model();
            model.setUrl(url);
            try {
                KWInternal.getInstance().getRouter().kwOpenRouter(this, "kwh5", model.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
