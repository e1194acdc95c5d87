/*
 * Every overridden callback goes to the wrapped client when there is one and to the base
 * WebViewClient otherwise. The page-start and page-finish callbacks do their own step first.
 * Callbacks not overridden here reach only the base class, not the wrapped client.
 */
package com.quarinex.component.view.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebViewClient

/**
 * The client the platform sees: hands every callback to the wrapped [client] (the default
 * behaviour when there is none) and records the url being loaded under [WebView.TAG_URL]. With
 * [clearHistoryWhenFirstLoad] the history is cleared once the first page has finished, so a pooled
 * WebView cannot go back to a page of its previous user.
 */
class WebViewClientProxy @JvmOverloads constructor(
    private val client: WebViewClient? = null,
    private var clearHistoryWhenFirstLoad: Boolean = false
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
        // Both overloads are forwarded, so the wrapped client receives whichever one the platform
        // calls.
        return client?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
        return client?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
        // Tagged before delegating, so the wrapped client's own onPageStarted can already read the
        // new url.
        view.setTag(WebView.TAG_URL, url)
        client?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
        if (clearHistoryWhenFirstLoad) {
            // The flag is cleared before anything else, so only the first finished page clears
            // history, and later navigation keeps its back stack.
            clearHistoryWhenFirstLoad = false
            view.clearHistory()
        }
        client?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(view: android.webkit.WebView, url: String): WebResourceResponse? {
        // if/else rather than ?: because a wrapped client may return null to let the request load
        // normally. ?: would turn that null into a second call on the base class.
        return if (client != null) client.shouldInterceptRequest(view, url) else super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(view: android.webkit.WebView, request: WebResourceRequest): WebResourceResponse? {
        return if (client != null) client.shouldInterceptRequest(view, request) else super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedError(view: android.webkit.WebView, request: WebResourceRequest, error: WebResourceError) {
        client?.onReceivedError(view, request, error) ?: super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: android.webkit.WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        client?.onReceivedHttpError(view, request, errorResponse) ?: super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: android.webkit.WebView, handler: SslErrorHandler, error: SslError) {
        // Without a wrapped client, the base class's default cancels the load on an SSL error.
        client?.onReceivedSslError(view, handler, error) ?: super.onReceivedSslError(view, handler, error)
    }
}
