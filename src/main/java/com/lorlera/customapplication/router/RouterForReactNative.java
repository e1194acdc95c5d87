/*
 * Resolves CommandRouter.COMMADN_REACT_NATIVE to KidReactActivity, the React Native host, and
 * returns null otherwise. That screen reads "t_url" from its intent when loading fails.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.rn.KidReactActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForReactNative implements AppBaseRouterInterface {

    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, CommandRouter.COMMADN_REACT_NATIVE)) {
            return KidReactActivity.class;
        }
        return null;
    }
}
