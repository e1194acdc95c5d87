/*
 * Supplies React Native with its packages, developer-support flag and JS bundle path. The
 * Application can take part by implementing KidReactApplication; the bundle path is pushed in from
 * outside through setJsPath before React loads the bundle.
 */
package com.quarinex.react.ui;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.quarinex.react.module.CookieManagerPackage;
import com.quarinex.react.module.KidBridgePackage;

import java.util.ArrayList;
import java.util.List;

public class KidReactNativeHost extends ReactNativeHost {

    private String jsPath;
    Application application;

    public KidReactNativeHost(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // An Application that does not implement KidReactApplication gets developer support turned
        // off.
        if (application instanceof KidReactApplication) {
            return ((KidReactApplication) application).getUseDeveloperSupport();
        }
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // The built-in main package and both bridge packages always come first, and any extension
        // packages are appended after them.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        //自定义react-nativeModule
        packages.add(new KidBridgePackage());
        packages.add(new CookieManagerPackage());

        // A null list, or an Application without the interface, adds nothing.
        List<ReactPackage> extensionPackages = application instanceof KidReactApplication ?
                ((KidReactApplication) application).getExtensionPackages() : null;

        if(extensionPackages != null){
            packages.addAll(extensionPackages);
        }

        return packages;
    }


    /**
     * Returns null until setJsPath is called, and then whatever path was last set.
     */
    @Override
    protected String getJSBundleFile() {
        return jsPath;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }
}
