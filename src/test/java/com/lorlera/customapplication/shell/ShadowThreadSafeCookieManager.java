package com.lorlera.customapplication.shell;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * Android's CookieManager may be called from any thread; Robolectric's keeps its cookies in a plain list. The app's api
 * client sets its cookies on Volley's threads and the main thread at once (KidApiClient, CookieUtil.resetRefresh):
 * here each call holds the manager's lock; each test starts with no cookies. Named in the tests' robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowThreadSafeCookieManager extends ShadowCookieManager {
    private static CookieManager manager;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        if (manager == null) {
            manager = new RoboCookieManager() {
                @Override
                public synchronized void setCookie(String url, String value) {
                    super.setCookie(url, value);
                }

                @Override
                public synchronized void setCookie(String url, String value, ValueCallback<Boolean> callback) {
                    super.setCookie(url, value, callback);
                }

                @Override
                public synchronized String getCookie(String url, boolean privateBrowsing) {
                    return super.getCookie(url, privateBrowsing);
                }

                @Override
                public synchronized String getCookie(String url) {
                    return super.getCookie(url);
                }

                @Override
                public synchronized void removeAllCookie() {
                    super.removeAllCookie();
                }
            };
        }
        return manager;
    }

    @Resetter
    public static synchronized void resetCookies() {
        manager = null;
    }
}
