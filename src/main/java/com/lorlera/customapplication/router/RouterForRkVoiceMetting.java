/*
 * Resolves CommandRouter.COMMADN_RK_VOICE_METTING to SpeechActivity; all other commands get null
 * from this router.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlera.customapplication.modle.speech.activity.SpeechActivity;
import com.lorlera.customapplication.router.command.CommandRouter;

public class RouterForRkVoiceMetting implements AppBaseRouterInterface {

    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        // TextUtils.equals accepts a null cmd without throwing.
        if(TextUtils.equals(cmd, CommandRouter.COMMADN_RK_VOICE_METTING)){
            return SpeechActivity.class;
        }
        return null;
    }
}
