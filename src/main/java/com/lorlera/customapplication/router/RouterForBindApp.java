/*
 * Command router that resolves CommandRouter.COMMAND_RK_BIND_APP to BindAppActivity and returns
 * null for any other command.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.info.activity.BindAppActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForBindApp implements AppBaseRouterInterface{

    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // The comparison uses TextUtils.equals, which accepts a null cmd without throwing.
        if (TextUtils.equals(cmd, CommandRouter.COMMAND_RK_BIND_APP)){
            return BindAppActivity.class;
        }
        return null;
    }
}
