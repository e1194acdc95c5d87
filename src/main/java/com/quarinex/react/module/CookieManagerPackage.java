/*
 * Registers one native module and no view managers. The module reads and clears cookies held by
 * Android's WebView CookieManager.
 */
package com.quarinex.react.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Lets RN pages read and clear the app's cookies (the WebView cookie store that the app's H5 pages and login
 * share), as the module "RNCookieManagerAndroid".
 */
public class CookieManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is built each time the package is asked for a React context.
        return Collections.<NativeModule>singletonList(new CookieManagerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    static class CookieManagerModule extends ReactContextBaseJavaModule {

        CookieManagerModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "RNCookieManagerAndroid";
        }

        /** The url's cookies as name to value. */
        @ReactMethod
        public void get(String url, Promise promise) {
            WritableMap cookies = Arguments.createMap();
            // getCookie gives a header such as "a=1; b=2" for the url, or null when it has no
            // cookies, which resolves an empty map.
            String header = android.webkit.CookieManager.getInstance().getCookie(url);
            if (header != null) {
                for (String pair : header.split(";")) {
                    // The split limit of 2 keeps any further "=" in the value: "t=x=y" maps t to
                    // "x=y", and a bare "flag" maps flag to the empty string. A repeated name
                    // keeps its last value.
                    String[] nameValue = pair.trim().split("=", 2);
                    cookies.putString(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
                }
            }
            promise.resolve(cookies);
        }

        @ReactMethod
        public void clearAll(final Promise promise) {
            // The promise resolves with the callback's Boolean, which is true when any cookie was
            // removed.
            android.webkit.CookieManager.getInstance().removeAllCookies(promise::resolve);
        }
    }
}
