package com.quarinex.router;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.NavigationCallback;
import com.quarinex.router.facade.service.DegradeService;
import com.quarinex.router.facade.service.PathReplaceService;
import com.quarinex.router.facade.template.ILogger;

/**
 * Facade over _Router. build and navigation throw InitException until _Router has been
 * initialized.
 */
public class AbstractRouter {
    public static final String RAW_PATH = "UkFXX1BBVEg";
    /**
     * Build logger
     */
    public static ILogger logger;

    /**
     * Maybe you need in some cases.
     */
    static volatile boolean hasInit = false;

    /**
     * Turn on debug mode (For online, Do not call this method)
     */
    public static synchronized void openDebug() {
        _Router.openDebug();
    }

    /**
     * @return Is it debug mode now?
     */
    public static boolean debuggable() {
        return _Router.debuggable();
    }

    /**
     * Turn on log.
     */
    public static synchronized void openLog() {
        _Router.openLog();
    }

    /**
     * Print the log to see the stack trace.
     */
    public static synchronized void printStackTrace() {
        _Router.printStackTrace();
    }

    /**
     * Set logger
     *
     * @param userLogger
     */
    public static void setLogger(ILogger userLogger) {
        _Router.setLogger(userLogger);
    }


    /**
     * Destroy all info cached
     */
    public synchronized void destroy() {
        // _Router only tears down in debug mode. This class's flag is cleared either way.
        _Router.destroy();
        hasInit = false;
    }

    static void setPathReplaceService(PathReplaceService pathReplaceService) {
        _Router.setPathReplaceService(pathReplaceService);
    }

    static void setDegradeService(DegradeService degradeService) {
        _Router.setDegradeService(degradeService);
    }

    /**
     * Get postcard by uri.
     *
     * @param path raw uri
     */
    public Postcard build(String path) {
        // An empty path gives a Postcard that navigation ignores, returning null.
        return _Router.getInstance().build(path);
    }

    /**
     * Navigation root.
     *
     * @param mContext
     * @param postcard
     * @param requestCode
     * @param callback    cb
     */
    public Object navigation(Context mContext, Postcard postcard, int requestCode, NavigationCallback callback) {
        return _Router.getInstance().navigation(mContext, postcard, requestCode, callback);
    }


    @Deprecated
    public boolean kwOpenRouter(Context mContext, String cmd, Bundle bundle) {
        // True whenever navigation returns non-null, which includes an interceptor interrupt. A
        // missing route or an empty path gives false.
        return build(cmd).with(bundle).navigation(mContext) != null;
    }

    @Deprecated
    public boolean openRouter(Context mContext, String cmd, Bundle bundle) {
        return kwOpenRouter(mContext, cmd, bundle);
    }

    @Deprecated
    public boolean kwOpenRouter(Context mContext, String url) {
        return build(url).navigation(mContext) != null;
    }

    @Deprecated
    public boolean openRouter(Context mContext, String url) {
        return kwOpenRouter(mContext, url);
    }

}
