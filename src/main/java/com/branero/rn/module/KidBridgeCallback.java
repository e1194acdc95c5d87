/*
 * Lists the actions the React Native bridge module hands to the host activity; an activity that
 * implements it receives each call, with JavaScript callbacks passed through as given.
 */
package com.branero.rn.module;

import com.facebook.react.bridge.Callback;

public interface KidBridgeCallback {

    void hzwGoBackAnimated(boolean animated);

    void linkAction(String params);

    void hzwStartUpdateLocation(Callback callback);

    void hzwBeginLogPageView(String param, String param1, String param2);

    void hzwLogEvent(String param, String param1, String param2);

    void hzwEndLogPageView(String param, String param1, String param2);

    void getCookies(String domain, Callback callback);

    void hzwHandleError();
}
