/*
 * Maps command strings to activity classes for the router. The map is filled once in the
 * constructor and only read afterwards, one lookup per call.
 */
package com.quarinex.wdim.cmd;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.wdim.activity.WDIMQuestionAnswerUserActivity;

import java.util.HashMap;

public class WdCmdValue implements IKWCmdValue {

    private HashMap<String, Class<?>> activityMap;

    public WdCmdValue() {
        activityMap = new HashMap<>();
        registerCmd();
    }

    private void registerCmd() {
        activityMap.put("imconsulttalk", WDIMQuestionAnswerUserActivity.class);
    }

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        // Only "imconsulttalk" is registered, so any other command, or null, yields null.
        return activityMap.get(cmd);
    }

}
