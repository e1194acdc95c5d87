/*
 * Resolves CommandRouter.COMMAND_SCAN to CodeScanActivity and returns null otherwise. That screen
 * rewrites "cmd=" plus this same command in scanned text before routing it, so the routed text no
 * longer names this command.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.plugin.toolbox.codescan.CodeScanActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForScan implements AppBaseRouterInterface {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, CommandRouter.COMMAND_SCAN)) {
            return CodeScanActivity.class;
        }
        return null;
    }


}
