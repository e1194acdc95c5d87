package com.quarinex.component.function.hybrid;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Serves H5 resources from the offline package cache; null lets the WebView load from the net.
 */
public interface IKWHybrider {

    WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
