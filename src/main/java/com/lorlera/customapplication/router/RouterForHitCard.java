/*
 * Never returns an Activity. On the punch-card command it only records click event "20003" through
 * ReportClient, then returns null like any unmatched command.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForHitCard implements AppBaseRouterInterface {

    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        if(TextUtils.equals(cmd, CommandRouter.COMMAND_PUNCH_CARD)){
            // Fires on every matching lookup, so each such lookup logs one event.
            ReportClient.reportEvent("20003");
        }
        return null;
    }
}
