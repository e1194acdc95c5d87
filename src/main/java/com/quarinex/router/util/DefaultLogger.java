/*
 * Implements the router's logger over Android's Log. Each level checks the one showLog switch,
 * uses the given tag or falls back to the constructor's tag, and can append the current stack
 * trace. isMonitorMode always returns false, so monitor never writes anything.
 */
package com.quarinex.router.util;

import android.util.Log;

import com.quarinex.router.facade.template.ILogger;

/**
 * Logs to logcat once showLog(true) was called; off by default.
 */
public class DefaultLogger implements ILogger {

    private boolean showLog = false;
    private boolean showStackTrace = false;
    /**
     * Used whenever a call passes a null or empty tag, and always by monitor.
     */
    private String tag;

    public DefaultLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public String getDefaultTag() {
        return tag;
    }

    @Override
    public void showLog(boolean showLog) {
        this.showLog = showLog;
    }

    @Override
    public void showStackTrace(boolean showStackTrace) {
        this.showStackTrace = showStackTrace;
    }

    @Override
    public void debug(String tag, String message) {
        if (showLog) {
            Log.d(tag(tag), text(message));
        }
    }

    @Override
    public void info(String tag, String message) {
        if (showLog) {
            Log.i(tag(tag), text(message));
        }
    }

    @Override
    public void warning(String tag, String message) {
        if (showLog) {
            Log.w(tag(tag), text(message));
        }
    }

    @Override
    public void error(String tag, String message) {
        if (showLog) {
            Log.e(tag(tag), text(message));
        }
    }

    @Override
    public boolean isMonitorMode() {
        return false;
    }

    @Override
    public void monitor(String message) {
        if (showLog && isMonitorMode()) {
            // Uses the default tag plus a fixed suffix, since monitor takes no tag of its own.
            Log.d(tag + "::monitor", text(message));
        }
    }

    private String tag(String tag) {
        // For example, debug("", msg) logs under the tag given to the constructor.
        return TextUtils.isEmpty(tag) ? getDefaultTag() : tag;
    }

    private String text(String message) {
        if (!showStackTrace) {
            return message;
        }
        // The trace is taken here, so its first lines are the logger's own frames, followed by the
        // caller's.
        return message + "\n" + TextUtils.formatStackTrace(Thread.currentThread().getStackTrace());
    }
}
