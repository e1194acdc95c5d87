/*
 * Contract an Activity implements to receive the navigation, location, logging, cookie and error
 * requests that KidBridgeModule forwards from JavaScript. Methods that take a Callback answer
 * through it.
 */
package com.quarinex.react.module;

import com.facebook.react.bridge.Callback;

public interface KidBridgeCallback {

    void hzwGoBackAnimated(boolean it);//返回导航
    void hzwActionUrl(Callback callback);//获取spa模式的hash value
    void linkAction(String it);//跳转别的页面

    void hzwStartUpdateLocation(Callback callback);//获取地理位置

    void hzwBeginLogPageView(String it, String category, String label);//日志 页面上报
    void hzwLogEvent(String it, String category, String label);//日志 事件上报
    void hzwEndLogPageView(String it, String category, String label); //日志 结束页面上报

    void getCookies(String name, Callback callback);
    void hzwHandleError();
}
