/*
 * Gives React Native the app's single bridge module. Each call to createNativeModules builds a new
 * KidBridgeModule for the context passed in, and the package adds no view managers.
 */
package com.branero.rn.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** The app's page bridge for RN pages (KidBridgeModule). */
public class KidBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is created for each React context, so the module holds no state across
        // contexts.
        return Collections.<NativeModule>singletonList(new KidBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are exported, so RN pages can call the bridge but cannot use custom
        // components from it.
        return Collections.emptyList();
    }
}
