/*
 * Resolves CommandRouter.COMMADN_IM_LIST to ChatSessionActivity from the IM library; every other
 * command gets null.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.router.command.CommandRouter;
import com.quarinex.kidim.ui.ChatSessionActivity;

public class RouterForImList implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd,CommandRouter.COMMADN_IM_LIST)){
            return ChatSessionActivity.class;
        }
        return null;
    }
}
