/*
 * Adds cookie syncing on top of another IWebviewBaseProvider. The five base methods forward to the
 * wrapped provider, and kwSyncCookies writes each of that provider's cookies into the WebView
 * CookieManager for every app and cookie domain it reports. Instances come only from the Builder,
 * which must be given both a context and a provider.
 */
package com.quarinex.component.h5;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KWWebviewProvider implements IWebviewProvider {

    private Context context;

    private IWebviewBaseProvider provider;

    private KWWebviewProvider(Builder builder) {
        this.context = builder.context;
        this.provider = builder.provider;
    }

    @Override
    public void kwSyncCookies() {
        //同步cookie
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies come from the wrapped provider, and one with an empty value is skipped. For
        // example, {token: abc} with app domain a.com and cookie domain b.com gives
        // setCookie(a.com, "token=abc;domain=a.com") and the same for b.com.
        Map<String, String> cookies = generateWebCookies();
        Set<Map.Entry<String, String>> set = cookies.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                // The domain list is rebuilt from both provider lists for each cookie, app domains
                // first; a null list counts as empty.
                List<String> domains = new ArrayList<>();
                List<String> appDomians = kwAppDomain();
                if (appDomians != null && !appDomians.isEmpty()) {
                    domains.addAll(appDomians);
                }
                List<String> cookieDomians = getCookieDomains();
                if (cookieDomians != null && !cookieDomians.isEmpty()) {
                    domains.addAll(cookieDomians);
                }
                // With no domains at all, the loop stops at the first non-empty cookie, so nothing
                // is written, but sync still runs below.
                if (domains == null || domains.isEmpty()) {
                    break;
                }
                for (String domain : domains) {
                    cookieManager.setCookie(domain, entry.getKey() + "=" + value + ";domain=" + domain);
                }
            }
        }
        // Pushes the cookies set above from memory to storage in one step after all setCookie
        // calls.
        cookieSyncManager.sync();
    }

    @Override
    public List<String> kwAppDomain() {
        return provider.kwAppDomain();
    }

    @Override
    public Map<String, String> generateWebCookies() {
        return provider.generateWebCookies();
    }

    @Override
    public String generateWebAppName() {
        return provider.generateWebAppName();
    }

    @Override
    public List<String> getCookieDomains() {
        return provider.getCookieDomains();
    }

    @Override
    public List<String> getDisableRefreshDomains() {
        return provider.getDisableRefreshDomains();
    }

    public static class Builder {

        private Context context;
        private IWebviewBaseProvider provider;

        public KWWebviewProvider.Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public KWWebviewProvider.Builder setProvider(IWebviewBaseProvider provider) {
            this.provider = provider;
            return this;
        }

        /**
         * build checks neither field. A missing context fails only in kwSyncCookies, and a missing
         * provider fails in any forwarded call.
         */
        public IWebviewProvider build() {
            return new KWWebviewProvider(this);
        }

    }

}
