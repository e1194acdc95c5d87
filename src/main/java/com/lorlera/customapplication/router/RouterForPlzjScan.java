/*
 * Resolves the CommandRouter PLZJ scan constant to PlzjScanActivity and returns null for every
 * other command or a null cmd, matching the entry RkhyCmdValueRoute registers for that constant.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.plugin.toolbox.codescan.PlzjScanActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForPlzjScan implements AppBaseRouterInterface {

    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, CommandRouter.COMMAND_PLZJ_SCAN)) {
            return PlzjScanActivity.class;
        }
        return null;
    }
}
