/*
 * Times app launch from static timestamps: application attach to first onCreate, then first
 * onCreate to first window focus of either the splash or home screen. Each stage is measured only
 * when the stage before it has a nonzero timestamp, and the callback is cleared after the focus
 * report, so at most one focus duration is reported per callback set. Example: attach at 1000,
 * onCreate at 1300 reports 300; focus at 1800 reports 500.
 */
package com.quarinex.component.util;

public class KWAppLaunchTimeReporter {

    private static long appAttachTime;
    private static long firstOnCreateTime;
    private static long firstOnFocusTime;
    private static AppLaunchTimeReporterCallback callback;

    public static void setAppLaunchTimeReporterCallback(AppLaunchTimeReporterCallback reporterCallback) {
        callback = reporterCallback;
    }

    public static void logAppAttachTime() {
        appAttachTime = System.currentTimeMillis();
    }

    public static void logFirstOnCreateTime() {
        // Ignored until logAppAttachTime has run; each later call re-stamps and reports again.
        if (appAttachTime > 0) {
            firstOnCreateTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onAppLaunch2FirstOnCreateDurationReport(firstOnCreateTime - appAttachTime);
            }
        }
    }

    public static void logSplashOnFocusTime(boolean hasFocus) {
        if (hasFocus && firstOnCreateTime > 0) {
            firstOnFocusTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onFirstOnCreate2FocusDurationReport(firstOnFocusTime - firstOnCreateTime, true);
                callback = null;
            }
        }
    }

    public static void logHomeOnFocusTime(boolean hasFocus) {
        // The home screen reports only if no focus was recorded yet, so a splash focus takes
        // precedence.
        if (hasFocus && firstOnCreateTime > 0 && firstOnFocusTime == 0) {
            firstOnFocusTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onFirstOnCreate2FocusDurationReport(firstOnFocusTime - firstOnCreateTime, false);
                callback = null;
            }
        }
    }

    public interface AppLaunchTimeReporterCallback {

        void onAppLaunch2FirstOnCreateDurationReport(long duration);

        void onFirstOnCreate2FocusDurationReport(long duration, boolean isSplash);
    }
}
