/*
 * Resolves one routing command to the feedback screen: kwFindValueByCmd returns FeedbackActivity
 * only for the CommandRouter feedback constant, and null for any other command or a null cmd.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.feedback.activity.FeedbackActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class FeedBackRouter implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, CommandRouter.COMMADN_RK_FEED_BACK)) {
            return FeedbackActivity.class;
        }

        return null;
    }
}
