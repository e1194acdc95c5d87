package com.lorlera.customapplication.base;

import android.app.Application;

/**
 * What the app's start hands to AppContextWrapper: the Application and the debug switch, set in a
 * chain (setDebug(..).setApplication(..).onCreate()) before the wrapper's inits run.
 */
public class KWRkApplicationWrapper {

    protected Application mApplication;
    private boolean debug;

    /** The Application, as the app's helpers ask for it. */
    public Application getAppContext() {
        return mApplication;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isDebug() {
        return debug;
    }

    public KWRkApplicationWrapper setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public KWRkApplicationWrapper setApplication(Application application) {
        this.mApplication = application;
        return this;
    }

    /** The subclass's inits run here; the wrapper itself has none. */
    public void onCreate() {
    }
}
