/*
 * Resolves the print-price-tag scan command to KWPrintPriceTagScanActivity and returns null
 * otherwise; unlike its sibling routers, it declares its return type as Class<?>.
 */
package com.lorlera.customapplication.router;

import android.text.TextUtils;

import com.lorlera.customapplication.plugin.toolbox.codescan.KWPrintPriceTagScanActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForScanPrintPriceTag implements AppBaseRouterInterface {

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, CommandRouter.COMMAND_SCAN_PRINT)) {
            return KWPrintPriceTagScanActivity.class;
        }
        return null;
    }
}
