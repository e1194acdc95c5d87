/*
 * Holds one process-wide React Native host. init builds the delegate and its KidReactNativeHost
 * from the application, and getInstance hands it to callers such as BundleManager, which needs its
 * context for preferences.
 */
package com.branero.rn;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactNativeHost;

public class RNApplicationDelegate {

    public static RNApplicationDelegate instance;
    public Application mContext;
    private KidReactNativeHost nativeHost;

    public static RNApplicationDelegate getInstance() {
        // Callers that reach this before init get a NullPointerException.
        if (instance == null) {
            throw new NullPointerException("must be invoke init()");

        }
        return instance;
    }

    public static RNApplicationDelegate init(Application application) {
        // Each call replaces the instance and its host, so any bundle path set on the old host is
        // lost.
        instance = new RNApplicationDelegate(application);
        return instance;
    }

    public RNApplicationDelegate(Application application) {
        mContext = application;
        nativeHost = new KidReactNativeHost(mContext);
    }

    public ReactNativeHost getReactNativeHost() {
        return nativeHost;
    }

    public Context getContext() {
        return mContext.getApplicationContext();
    }


    public KidReactNativeHost getNativeHost() {
        return nativeHost;
    }

}
