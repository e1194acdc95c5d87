/*
 * Sets up a pooled WebView so that, after one specific page finishes loading, a script from a raw
 * resource is injected by loading it as a javascript: URL. Injection is debounced through a
 * Handler: each matching page finish cancels any pending injection and schedules a new one 1.5
 * seconds later. initWebView loads the login page last, after the client is in place.
 */
package com.quarinex.ui

import android.content.Context
import android.os.Handler
import android.os.Message
import android.webkit.WebViewClient
import com.quarinex.component.view.webview.WebView
import com.quarinex.component.view.webview.WebViewPools
import com.renlania.live.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object WebUtil {

    /**
     * 初始化网页JS注入
     */
    private fun initJs(context: Context): String {
        // Reads the script line by line and joins the lines with no line breaks. On an IOException
        // it returns whatever was read so far.
        val builder = StringBuilder()
        val rawResource = context.resources.openRawResource(R.raw.code)
        val reader = BufferedReader(InputStreamReader(rawResource))
        try {
            var line = reader.readLine()
            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    fun initWebView(webView: WebView) {
        WebViewPools.initWebSetting(webView)
        webView.webViewClient = object : WebViewClient() {
            // Created on the thread that calls initWebView, so the delayed injection runs on that
            // thread's looper.
            val handler =
                Handler(android.os.Handler.Callback { _: Message ->
                    val js = "javascript:${initJs(webView.context)}"
                    webView.loadUrl(js)
                    // Returning false lets the Handler's own handleMessage run as well, and that
                    // method does nothing by default.
                    false
                })

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (url == "https://live.meituan.com/#/") {
                    // Removing pending messages first means several finishes within 1.5 s inject
                    // the script only once.
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(0, 1500)
                }
            }
        }
        webView.loadUrl("https://live.meituan.com/#/login")
    }
}
