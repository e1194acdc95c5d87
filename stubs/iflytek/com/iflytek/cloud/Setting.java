/*
 * Stand-in for the iFlytek speech SDK's log switch (com.iflytek.cloud.Setting); the stand-in
 * engine writes no log of its own, so the switch is only kept.
 */
package com.iflytek.cloud;

public class Setting {
    private static boolean showLog = true;

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
