/*
 * Resolves the "kwh5" command to RkhyH5Activity and returns null for every other command. It
 * implements IKWCmdValue directly rather than AppBaseRouterInterface.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.base.RkhyH5Activity;
import com.quarinex.component.function.router.IKWCmdValue;

public class KWCmdForH5 implements IKWCmdValue {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if(TextUtils.equals(cmd, "kwh5")){
            return RkhyH5Activity.class;
        }
        return null;
    }
}
