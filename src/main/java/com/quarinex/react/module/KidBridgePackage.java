/*
 * Gives React Native the three bridge modules, built fresh for each React context, and no view
 * managers.
 */
package com.quarinex.react.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app's bridges for RN pages: the page bridge, login and code scan. */
public class KidBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new module instances that share the given context.
        return Arrays.<NativeModule>asList(new KidBridgeModule(reactContext), new KidAuthBridgeModule(reactContext),
                new KidScanBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
