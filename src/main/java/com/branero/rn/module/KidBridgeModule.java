/*
 * Exposes native methods to React Native JavaScript and forwards each one to the current activity
 * when that activity implements KidBridgeCallback. Every method looks the activity up at call
 * time, so calls follow whichever activity is in front. When no activity matches, the call does
 * nothing and any JavaScript callback is never invoked. The trailing int flag on several methods
 * is accepted from JavaScript but not passed on.
 */
package com.branero.rn.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class KidBridgeModule extends ReactContextBaseJavaModule {

    public KidBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module only under this exact string, so the script side must use
        // the same name.
        return "QuarinexReactNativeBridgeModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace another registered module with the same name
        // instead of failing registration.
        return true;
    }

    @ReactMethod
    public void hzwGoBackAnimated(boolean animated, int flag) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.hzwGoBackAnimated(animated);
        }
    }

    @ReactMethod
    public void linkAction(String params, int flag) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.linkAction(params);
        }
    }

    @ReactMethod
    public void hzwStartUpdateLocation(Callback callback) {
        KidBridgeCallback kidBridgeCallback = getCallback();
        if (kidBridgeCallback != null) {
            kidBridgeCallback.hzwStartUpdateLocation(callback);
        }
    }

    @ReactMethod
    public void hzwBeginLogPageView(String param, String param1, String param2, int flag) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.hzwBeginLogPageView(param, param1, param2);
        }
    }

    @ReactMethod
    public void hzwLogEvent(String param, String param1, String param2, int flag) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.hzwLogEvent(param, param1, param2);
        }
    }

    @ReactMethod
    public void hzwEndLogPageView(String param, String param1, String param2,int flag) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.hzwEndLogPageView(param, param1, param2);
        }
    }

    @ReactMethod
    public void getCookies(String domain, Callback callback) {
        KidBridgeCallback kidBridgeCallback = getCallback();
        if (kidBridgeCallback != null) {
            kidBridgeCallback.getCookies(domain, callback);
        }
    }


    @ReactMethod
    public void hzwHandleError(int flag) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.hzwHandleError();
        }
    }

    /**
     * Looked up on every call instead of stored, so no activity reference is kept between calls;
     * returns null when there is no current activity or it does not implement KidBridgeCallback.
     */
    private KidBridgeCallback getCallback() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof KidBridgeCallback) {
            return (KidBridgeCallback) getCurrentActivity();
        }
        return null;
    }
}
