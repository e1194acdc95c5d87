/*
 * Resolves CommandRouter.COMMAND_NET_TEST to CheckActivity; all other commands get null from this
 * router.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.check.activity.CheckActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForNetTest implements AppBaseRouterInterface{
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd,CommandRouter.COMMAND_NET_TEST)){
            return CheckActivity.class;
        }
        return null;
    }
}
