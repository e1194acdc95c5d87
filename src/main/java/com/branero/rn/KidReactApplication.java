/*
 * Marks an application that tells the React host whether developer support is on.
 */
package com.branero.rn;

import com.facebook.react.ReactApplication;

public interface KidReactApplication extends ReactApplication {

    boolean getUseDeveloperSupport();
}
