/*
 * Builds a router URL from the address KWConfigManager.obtainAppUpgradeUrl returns, plus a cmd
 * parameter. addParam appends URL-encoded parameters in call order and returns the builder for
 * chaining. go hands the finished URL to KWUIRouter.openShareWebView with event id 0.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.router;

import android.content.Context;

import com.quarinex.component.util.StringUtils;
import com.quarinex.kidim.base.config.KWConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KWRouterUrlBuilder {

    private String mUrl;

    private KWRouterUrlBuilder(String cmd) {

        mUrl = StringUtils.addUrlParam(KWConfigManager.obtainAppUpgradeUrl(), "cmd", cmd);
    }

    public static KWRouterUrlBuilder instance(String cmd) {
        return new KWRouterUrlBuilder(cmd);
    }

    public KWRouterUrlBuilder addParam(String key, String value) {
        try {
            // Values are UTF-8 encoded, and the catch falls back to the single-argument encode.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            value = URLEncoder.encode(value);
        }
        mUrl = StringUtils.addUrlParam(mUrl, key, value);
        return this;
    }

    public void go(Context context) {
        KWUIRouter.openShareWebView(context, 0, mUrl);
    }

}
