/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech engine with native
 * libraries that no registry serves. Plain stand-in: createUtility keeps the parameter string so
 * that recognizers and synthesizers can be created; there is no engine behind it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
