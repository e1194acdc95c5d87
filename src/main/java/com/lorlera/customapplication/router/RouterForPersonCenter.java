/*
 * Resolves CommandRouter.COMMAND_PERSON_CENTER to InfoActivity; all other commands get null from
 * this router.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForPersonCenter implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd,CommandRouter.COMMAND_PERSON_CENTER)){
           return InfoActivity.class;
        }
        return null;
    }
}
