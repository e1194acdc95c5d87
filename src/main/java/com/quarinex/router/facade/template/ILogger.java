/*
 * Logging contract with tagged levels, log and stack-trace toggles, and a monitor mode.
 */
package com.quarinex.router.facade.template;

/**
 * Logger
 */
public interface ILogger {

    String defaultTag = "KRouter::";
    /**
     * Interface fields are implicitly static final, so these flags are always false;
     * implementations must keep their own toggle state.
     */
    boolean isShowLog = false;
    boolean isShowStackTrace = false;
    String getDefaultTag();
    void showLog(boolean showLog);
    void showStackTrace(boolean showStackTrace);
    void debug(String tag, String message);
    void info(String tag, String message);
    void warning(String tag, String message);
    void error(String tag, String message);
    boolean isMonitorMode();

    void monitor(String message);

}
