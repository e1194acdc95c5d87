/*
 * Resolves CommandRouter.COMMADN_KWROTATE to RkhyH5ActivityWithRoate and returns null for other
 * commands. Like KWCmdForH5, it implements IKWCmdValue directly, not AppBaseRouterInterface.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.base.RkhyH5ActivityWithRoate;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.quarinex.component.function.router.IKWCmdValue;

public class KWCmdForH5WithRoate implements IKWCmdValue {
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd, CommandRouter.COMMADN_KWROTATE)){
            return RkhyH5ActivityWithRoate.class;
        }
        return null;
    }
}
