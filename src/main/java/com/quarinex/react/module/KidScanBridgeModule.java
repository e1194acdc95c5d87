/*
 * Registers as "kScanCode" and forwards ScanCode, with its callback, to the current Activity when
 * that Activity implements KidScanBridgeCallback. If it does not, the callback is never invoked.
 */
package com.quarinex.react.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class KidScanBridgeModule extends ReactContextBaseJavaModule {



    public KidScanBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "kScanCode";
    }


    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
    @ReactMethod
    public void ScanCode(Callback callback) {
        KidScanBridgeCallback callBack = getCallback();
        if (callBack != null){
            callBack.ScanCode(callback);
        }
    }
    /**
     * The Activity is looked up on each call, not cached, so the forward follows Activity changes.
     */
    private KidScanBridgeCallback getCallback() {
        if (getCurrentActivity() != null &&
                getCurrentActivity() instanceof KidScanBridgeCallback) {
            return (KidScanBridgeCallback) getCurrentActivity();
        } else {
            return null;
        }

    }
}
