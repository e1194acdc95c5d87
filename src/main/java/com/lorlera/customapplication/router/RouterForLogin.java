/*
 * Resolves CommandRouter.COMMAND_LOGIN to LoginActivity; all other commands get null from this
 * router.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForLogin implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd, CommandRouter.COMMAND_LOGIN)){
            return LoginActivity.class;
        }
        return null;
    }
}
