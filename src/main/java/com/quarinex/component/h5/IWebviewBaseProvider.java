/*
 * Supplies web view settings to KWWebviewProvider, which forwards every call here and uses the
 * domain lists and cookie map when syncing cookies.
 */
package com.quarinex.component.h5;

import java.util.List;
import java.util.Map;

public interface IWebviewBaseProvider {

    String RKHY = "rkhy";
    String HZWMALL = "hzwmall";
    String GROWUP = "growup";
    String XINGXIANGRONG = "xingxiangrong";

    List<String> kwAppDomain();

    Map<String, String> generateWebCookies();

    String generateWebAppName();

    List<String> getCookieDomains();

    List<String> getDisableRefreshDomains();

}
