/*
 * Maps the literal command "rkScanCartWebView" to PLZJH5Activity and returns null for anything
 * else, including a null cmd; RkhyCmdValueRoute registers the same pair.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.base.PLZJH5Activity;
import com.quarinex.component.function.router.IKWCmdValue;

public class KWCmdForPlzjH5 implements IKWCmdValue {

    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, "rkScanCartWebView")) {
            return PLZJH5Activity.class;
        }
        return null;
    }
}
