/*
 * Static core of the router: it holds the application context, logger, debug flag and injected
 * services. It turns a path into a Postcard and then into a started activity, a provider or a new
 * fragment. init must run first, because getInstance throws until it has, and afterInit must run
 * before intercepted navigation, as it creates the interceptor service. navigation completes the
 * postcard through LogisticsCenter, handles a missing route, runs interceptors unless the postcard
 * is on the green channel, and then _navigation dispatches on the route type.
 */
package com.quarinex.router;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.webkit.URLUtil;

import com.quarinex.router.core.InterceptorServiceImpl;
import com.quarinex.router.core.LogisticsCenter;
import com.quarinex.router.exception.InitException;
import com.quarinex.router.exception.NoRouteFoundException;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.callback.NavigationCallback;
import com.quarinex.router.facade.service.DegradeService;
import com.quarinex.router.facade.service.InterceptorService;
import com.quarinex.router.facade.service.PathReplaceService;
import com.quarinex.router.facade.template.ILogger;
import com.quarinex.router.thread.DefaultPoolExecutor;
import com.quarinex.router.util.DefaultLogger;
import com.quarinex.router.util.RouterUtils;
import com.quarinex.router.util.TextUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 维护映射关系.
 */
final class _Router {
    private volatile static boolean hasInit = false;
    /**
     * Shared pool handed to LogisticsCenter during init.
     */
    private volatile static ThreadPoolExecutor executor = DefaultPoolExecutor.getInstance();
    static ILogger logger = new DefaultLogger("KRouter::");
    private volatile static boolean debuggable = false;
    private volatile static _Router instance = null;
    private static Context mContext;
    private static InterceptorService interceptorService;
    private static PathReplaceService pathReplaceService;
    private static DegradeService degradeService;

    private _Router() {
    }

    /**
     * The application context saved here is the fallback when navigation gets a null context.
     */
    static synchronized boolean init(Application application) {
        mContext = application;
        LogisticsCenter.init(executor);
        logger.info("KRouter::", "Router init success!");
        hasInit = true;
        return true;
    }


    /**
     * Outside debug mode, destroy only logs an error and leaves the router initialised.
     */
    static synchronized void destroy() {
        if (debuggable()) {
            hasInit = false;
            LogisticsCenter.suspend();
            logger.info("KRouter::", "Router destroy success!");
        } else {
            logger.error("KRouter::", "Destroy can be used in debug mode only!");
        }
    }

    /**
     * Double-checked locking on the volatile instance creates one _Router lazily; before init it
     * throws InitException instead.
     */
    static _Router getInstance() {
        if (!hasInit) {
            throw new InitException("RouterCore::Init::Invoke init(context) first!");
        } else {
            if (instance == null) {
                synchronized (_Router.class) {
                    if (instance == null) {
                        instance = new _Router();
                    }
                }
            }

            return instance;
        }
    }

    static synchronized void openDebug() {
        debuggable = true;

        logger.info("KRouter::", "Router openDebug");
    }

    static synchronized void openLog() {
        logger.showLog(true);
        logger.info("KRouter::", "Router openLog");
    }

    static synchronized void printStackTrace() {
        logger.showStackTrace(true);
        logger.info("KRouter::", "Router printStackTrace");
    }

    static boolean debuggable() {
        return debuggable;
    }

    /**
     * A null logger is ignored and the current one kept.
     */
    static void setLogger(ILogger userLogger) {
        if (null != userLogger) {
            logger = userLogger;
        }
    }

    /**
     * An empty path gives a Postcard with no path, which navigation turns into a null result
     * without any callback. Otherwise the path replace service, when set, may rewrite the path
     * first.
     */
    protected Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            return new Postcard();
        } else {
            if (pathReplaceService != null) {
                path = pathReplaceService.forString(path);
            }
            return new Postcard(path);
        }
    }

    /**
     * interceptorService is assigned only here, so this must run before navigating with a postcard
     * that is not on the green channel.
     */
    static void afterInit() {
        interceptorService = new InterceptorServiceImpl();
    }

    static void setPathReplaceService(PathReplaceService pathReplaceService) {
        _Router.pathReplaceService = pathReplaceService;
    }

    static void setDegradeService(DegradeService degradeService) {
        _Router.degradeService = degradeService;
    }

    Object navigation(final Context context, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        Object result = null;
        // Precondition: postcard is non-null. An empty path skips everything and returns null.
        if (!android.text.TextUtils.isEmpty(postcard.getPath())) {

            try {
                LogisticsCenter.completion(context, postcard);
            } catch (NoRouteFoundException ex) {
                if (debuggable()) {
                    logger.warning("KRouter::", ex.getMessage());
                }
                if (null != callback) {
                    callback.onLost(postcard);
                } else {    // No callback for active invoke.
                    if (degradeService != null && (RouterUtils.isValidHost(postcard.getPath()) || URLUtil.isAssetUrl(postcard.getPath()))) {
                        degradeService.onLost(context, postcard);
                    }

                }

                return result;
            }

            if (null != callback) {
                callback.onFound(postcard);
            }


            // The one-element array lets the anonymous callback hand back a value. It is read as
            // soon as doInterceptions returns, so result is set only if the callback ran before
            // that return.
            final Object[] holder = new Object[1];
            if (!postcard.isGreenChannel()) {
                interceptorService.doInterceptions(context, postcard, new InterceptorCallback() {
                    @Override
                    public void onContinue(Postcard postcard) {
                        holder[0] = _navigation(context, postcard, requestCode, callback);
                    }

                    @Override
                    public void onInterrupt(Throwable exception) {
                        if (null != callback) {
                            callback.onInterrupt(postcard);
                        }
                        //there is no discard in kwmodule ,if return null will crash
                        //if this action be interrupted, stop this operation.so give a new object not null
                        holder[0] = new Object();
                        logger.info("KRouter::", "Navigation failed, termination by interceptor : " + exception.getMessage());
                    }
                });

                result = holder[0];
            } else {
                // Green-channel postcards skip the interceptors and navigate directly.
                result = _navigation(context, postcard, requestCode, callback);
            }

        }

        return result;
    }

    private Object _navigation(Context context, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        // A null context falls back to the application context saved by init.
        final Context currentContext = null == context ? mContext : context;
        switch (postcard.getType()) {
            case ACTIVITY:
                // Skip mode returns the destination class without starting anything or calling
                // onArrival.
                if (postcard.isSkip()) {
                    return postcard.getDestination();
                }

                final Intent intent = new Intent(currentContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());

                // Set flags.
                int flags = postcard.getFlags();
                // A value of -1 makes the code choose the default flags; any other value is used
                // as the full flag set.
                if (-1 != flags) {
                    intent.setFlags(flags);
                } else if (!(currentContext instanceof Activity)) {    // Non activity, need less one flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // A result is requested only for a positive request code and an Activity context.
                // A non-Activity context starts the intent plainly, so no result comes back and
                // the options bundle is not used.
                if (requestCode > 0) {  // # Need start for result
                    if (currentContext instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) currentContext, intent, requestCode, postcard.getOptionsBundle());
                    } else {
                        currentContext.startActivity(intent);
                        logger.info("KRouter::", "context not instance of activity " + currentContext.getClass().getName());
                    }
                } else {
                    ActivityCompat.startActivity(currentContext, intent, postcard.getOptionsBundle());
                }

                // Transition animations apply only when at least one is non-zero and the context
                // is an Activity.
                if ((0 != postcard.getEnterAnim() || 0 != postcard.getExitAnim()) && currentContext instanceof Activity) {
                    ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }

                if (null != callback) { // Navigation over.
                    callback.onArrival(postcard);
                }

                return postcard.getDestination();
            case PROVIDER:
                // Providers return the instance the postcard already holds, and nothing is
                // started.
                return postcard.getProvider();
            case FRAGMENT:
                Class<?> fragmentMeta = postcard.getDestination();
                try {
                    // The fragment class needs a public no-argument constructor. Arguments go to
                    // platform, support or AndroidX fragments, and any other object is returned
                    // without them.
                    Object instance = fragmentMeta.getConstructor().newInstance();
                    if (instance instanceof Fragment) {
                        ((Fragment) instance).setArguments(postcard.getExtras());
                    } else if (instance instanceof android.support.v4.app.Fragment) {
                        ((android.support.v4.app.Fragment) instance).setArguments(postcard.getExtras());
                    } else if (instance instanceof androidx.fragment.app.Fragment) {
                        ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
                    }

                    return instance;
                } catch (Exception ex) {
                    // On a reflection failure, the error is logged and control falls through to
                    // default, returning null.
                    logger.error("KRouter::", "Fetch fragment instance error, " + TextUtils.formatStackTrace(ex.getStackTrace()));
                }
            default:
                return null;
        }
    }
}
