/*
 * Resolves CommandRouter.COMMADN_RK_CUSTOMDAILYTOOL to SetToolActivity; every other command gets
 * null, meaning no match here.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.tool.activity.SetToolActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForDailyTool implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd, CommandRouter.COMMADN_RK_CUSTOMDAILYTOOL)){
            return SetToolActivity.class;
        }
        return null;
    }
}
