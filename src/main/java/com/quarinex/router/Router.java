/*
 * Gives the app one Router once the routing core is ready. init hands the application to _Router
 * and runs its after-init step only on success. getInstance then lazily builds the single instance
 * using double-checked locking.
 */
package com.quarinex.router;

import android.app.Application;

import com.quarinex.router.exception.InitException;

/**
 * The router singleton. init runs once; getInstance throws InitException until it has.
 */
public final class Router extends AbstractRouter {
    /**
     * Volatile, so the double-checked creation publishes a fully built object to other threads.
     */
    private volatile static Router instance = null;

    private Router() {
    }

    public static void init(Application application) {
        // A failed init leaves hasInit false, so a later call tries again.
        if (!hasInit) {
            logger = _Router.logger;
            hasInit = _Router.init(application);
            if (hasInit) {
                _Router.afterInit();
            }
        }
    }

    public static Router getInstance() {
        if (!hasInit) {
            throw new InitException("Router::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }
}
