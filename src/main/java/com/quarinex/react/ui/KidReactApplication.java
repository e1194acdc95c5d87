/*
 * Contract an Application implements so KidReactNativeHost can read its developer-support flag and
 * extra React packages.
 */
package com.quarinex.react.ui;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;

import java.util.List;

public interface KidReactApplication extends ReactApplication {
    boolean getUseDeveloperSupport();
    List<ReactPackage> getExtensionPackages();
}
