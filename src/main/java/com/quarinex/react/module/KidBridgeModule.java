/*
 * Bridges JavaScript calls to the foreground Activity. Each ReactMethod fetches the Activity
 * through getCallback, drops the trailing id argument where there is one, and forwards the rest to
 * KidBridgeCallback. nativeCallRn works the other way and emits an event to JavaScript.
 */
package com.quarinex.react.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Exposed to JavaScript as "QuarinexReactNativeBridgeModule"; each method forwards to the current
 * Activity only if it implements KidBridgeCallback.
 */
public class KidBridgeModule extends ReactContextBaseJavaModule {

    /**
     * Kept so that nativeCallRn can reach the JavaScript event emitter.
     */
    private ReactApplicationContext reactContext;

    public KidBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "QuarinexReactNativeBridgeModule";
    }


    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }


    @ReactMethod
    public void hzwGoBackAnimated(boolean animated, int lastPageId) {
        KidBridgeCallback callback = getCallback();
        if (callback != null) {
            callback.hzwGoBackAnimated(animated);
        }
    }

    @ReactMethod
    public void hzwActionUrl(Callback callback) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.hzwActionUrl(callback);
        }
    }

    @ReactMethod
    public void linkAction(String params, int pageId) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.linkAction(params);
        }
    }

    @ReactMethod
    public void hzwStartUpdateLocation(Callback callback) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.hzwStartUpdateLocation(callback);
        }
    }

    @ReactMethod
    public void hzwBeginLogPageView(String it, String s, String s1, int Id) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.hzwBeginLogPageView(it, s, s1);
        }
    }

    @ReactMethod
    public void hzwLogEvent(String it, String s, String s1, int Id) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.hzwLogEvent(it, s, s1);
        }
    }

    @ReactMethod
    public void hzwEndLogPageView(String it, String s, String s1, int Id) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.hzwEndLogPageView(it, s, s1);
        }
    }

    @ReactMethod
    public void getCookies(String link, Callback callback) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.getCookies(link,callback);
        }
    }

    @ReactMethod
    public void hzwHandleError(int pageTag) {
        KidBridgeCallback callBack = getCallback();
        if (callBack != null) {
            callBack.hzwHandleError();
        }
    }

    /**
     * Returns null when no Activity implements KidBridgeCallback. Every method then does nothing,
     * and any Callback passed from JavaScript is never invoked.
     */
    private KidBridgeCallback getCallback() {
        if (getCurrentActivity() != null &&
                getCurrentActivity() instanceof KidBridgeCallback) {
            return (KidBridgeCallback) getCurrentActivity();
        } else {
            return null;
        }

    }

    /**
     * 发送消息到 RN
     */
    public void nativeCallRn(final String message) {
        // Always emits under the event name "onUserCaptureScreen", whatever the message.
        // JavaScript must listen through the device event emitter under that exact name to receive
        // it.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onUserCaptureScreen", message);
    }

}
