/*
 * Exposes a single JavaScript method under the name "kAuth". It hands the method's callback to the
 * current Activity when that Activity implements KidAuthBridgeCallback; otherwise the call is
 * dropped and the callback is never invoked.
 */
package com.quarinex.react.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class KidAuthBridgeModule extends ReactContextBaseJavaModule {

    public KidAuthBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "kAuth";
    }


    /**
     * Returning true lets this module replace another module registered under the same name
     * instead of failing registration.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }


    @ReactMethod
    public void hzwLogin(Callback loginCallback) {
        KidAuthBridgeCallback callBack = getCallback();
        if (callBack != null){
            callBack.hzwLogin(loginCallback);
        }
    }

    /**
     * The lookup runs on every call, so it follows whichever Activity is current.
     */
    private KidAuthBridgeCallback getCallback() {
        if (getCurrentActivity() != null &&
                getCurrentActivity() instanceof KidAuthBridgeCallback) {
            return (KidAuthBridgeCallback) getCurrentActivity();
        } else {
            return null;
        }

    }

}
