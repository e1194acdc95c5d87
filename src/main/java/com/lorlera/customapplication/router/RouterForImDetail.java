/*
 * Resolves CommandRouter.COMMADN_IM_IMCONVERSATION to SingleChatActivity from the IM library;
 * every other command gets null.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.router.command.CommandRouter;
import com.quarinex.kidim.ui.SingleChatActivity;

public class RouterForImDetail implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd,CommandRouter.COMMADN_IM_IMCONVERSATION)){
            return SingleChatActivity.class;
        }
        return null;
    }
}
