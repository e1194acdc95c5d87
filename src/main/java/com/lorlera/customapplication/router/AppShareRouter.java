/*
 * Maps the literal command "kwsharing" to ShareActivity. Any other command, null included, yields
 * null, meaning no match here.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.share.ShareActivity;

public class AppShareRouter implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if(TextUtils.equals(cmd, "kwsharing")){
            return ShareActivity.class;
        }
        return null;
    }
}
