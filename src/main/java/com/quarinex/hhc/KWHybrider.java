/*
 * Serves WebView resource requests from the local H5 module cache. When KWebConfig.TURN_ON is
 * true, the URL is passed to the KWebModuleCache singleton. A null result, always returned while
 * the switch is off, lets the WebView load the resource normally. Instances come only from the
 * nested Builder.
 */
package com.quarinex.hhc;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quarinex.component.function.hybrid.IKWHybrider;
import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.hhc.util.KWebLogUtils;

public class KWHybrider implements IKWHybrider {

    private KWHybrider(Builder builder) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = null;
        if (KWebConfig.TURN_ON == false) {
            KWebLogUtils.i("H5缓存应用开关为关闭");
        } else {
            KWebLogUtils.i("H5缓存应用开关为启用");
            webResourceResponse = KWebModuleCache.getInstance().getModuleResource(url);
        }
        return webResourceResponse;
    }

    public static class Builder {

        public IKWHybrider build() {
            return new KWHybrider(this);
        }
    }
}
