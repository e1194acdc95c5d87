/*
 * Process-wide holder for the Application, a request URL and the single KidReactNativeHost. init
 * must run before getInstance, and each init replaces the previous delegate and host.
 */
package com.quarinex.react.ui;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactNativeHost;

public class RNApplicationDelegate {

    private KidReactNativeHost nativeHost;
    public Application mContext;
    public String requestUrl;
    public static RNApplicationDelegate instance;

    /**
     * Fails fast with a NullPointerException when init has not run yet.
     */
    public static RNApplicationDelegate getInstance() {
        if (instance == null) {
            throw new NullPointerException("must be invoke init()");
        }
        return instance;
    }

    /**
     * A second call builds a new host, so any path set on the old host is not carried over.
     */
    public static RNApplicationDelegate init(Application application, String requestUrl) {
        instance = new RNApplicationDelegate(application, requestUrl);
        return instance;
    }

    private RNApplicationDelegate(Application application, String requestUrl) {
        mContext = application;
        nativeHost = new KidReactNativeHost(mContext);
        this.requestUrl = requestUrl;
    }


    public ReactNativeHost getReactNativeHost() {
        return nativeHost;
    }

    /**
     * Returns the application context rather than the stored Application object itself.
     */
    public Context getContext() {
        return mContext.getApplicationContext();
    }

    public KidReactNativeHost getNativeHost() {
        return nativeHost;
    }
}
