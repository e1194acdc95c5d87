/*
 * Supplies the React Native host for these screens: it registers three packages, takes developer
 * support from the application when that application implements KidReactApplication, and loads its
 * JavaScript from the path last given to setJsPath.
 */
package com.branero.rn;

import android.app.Application;
import android.support.annotation.Nullable;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.quarinex.react.module.CookieManagerPackage;
import com.branero.rn.module.KidBridgePackage;

import java.util.Arrays;
import java.util.List;

public class KidReactNativeHost extends ReactNativeHost {
    Application application;

    public KidReactNativeHost(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Applications that don't implement KidReactApplication get developer support turned off.
        return application instanceof KidReactApplication ? ((KidReactApplication) application).getUseDeveloperSupport() : false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new KidBridgePackage(),
                new CookieManagerPackage()
        );
    }


    /**
     * Null until setJsPath runs; when the bundle file is null, ReactNativeHost falls back to its
     * asset bundle.
     */
    private String jsPath;

    @Nullable
    @Override
    protected String getJSBundleFile() {
        return jsPath;
    }


    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

}
