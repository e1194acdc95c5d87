/*
 * Keeps reusable WebViews so screens can borrow an already-built view instead of creating one each
 * time. Each WebView is wrapped in a MutableContextWrapper, and the code swaps its base between
 * the borrowing Activity and the application context. Views come from two places: per-style queues
 * that init fills, and a one-entry cache keyed by URL that falls back to those queues. init must
 * run before any acquire, release or pool call, because the queues and the application context are
 * only set there. Page titles are also kept in a URL-to-title map.
 */
package com.quarinex.component.view.webview

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.util.LruCache
import android.util.SparseArray
import android.view.ViewGroup
import android.webkit.WebSettings
import com.quarinex.component.internal.KWInternal
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

object WebViewPools {

    enum class WebViewStyle {
        NORMAL
    }

    /**
     * Maps a WebViewStyle ordinal to its queue; get returns null for any ordinal init has not
     * filled.
     */
    private val mWebViewPools = SparseArray<Queue<WebView>>()
    private val mWebViewTitleMap = HashMap<String, String>()
    private lateinit var mApplication: Context
    /**
     * The capacity is 1, so the cache holds at most one parked view under one URL key.
     */
    private val webViewCache = object : LruCache<String, WebView>(1) {
        // Called by LruCache.get when the URL is not cached, so a miss falls back to the NORMAL
        // queue.
        override fun create(key: String?): WebView? {
            return acquireFromPool()
        }

        override fun entryRemoved(evicted: Boolean, key: String?, oldValue: WebView?,
                newValue: WebView?) {
            // Only replacing a key with a different view returns the old view to the queue;
            // removal (newValue null) hands nothing back.
            if (oldValue != newValue) {
                // 对象已被清除,把交给资源释放管理
                if (newValue != null && oldValue != null) {
                    // 对象被同一键的新对象替换，则丢入缓冲池进行资源复用
                    releaseToPool(oldValue)
                }
            }
        }
    }

    fun init(application: Application) {
        mApplication = application
        // Each style gets two pre-built views wrapped around the application, e.g. NORMAL ends up
        // with a queue of size 2.
        for (style in WebViewStyle.values()) {
            val webView = WebView(MutableContextWrapper(application))
            val webView2 = WebView(MutableContextWrapper(application))
            initWebSetting(webView)
            initWebSetting(webView2)
            val queue = LinkedBlockingQueue<WebView>().apply {
                add(webView)
                add(webView2)
            }
            mWebViewPools.put(style.ordinal, queue)
        }
    }

    fun acquireWebView(context: Context,
            url: String = ""): WebView {
        // The app proxy decides at call time whether pooling applies; when it does not, the caller
        // gets a plain view tied directly to the given context.
        if (KWInternal.getInstance().appProxy.enableWebViewPool()) {
            return acquire(context, url)
        }
        // 未开启复用池时直接新建
        val webView = WebView(context)
        initWebSetting(webView)
        return webView
    }

    fun acquire(activity: Context,
            url: String = ""): WebView {
        // get either returns the parked view or creates one via create; remove then drops it from
        // the cache so it is not lent twice, and entryRemoved ignores this because newValue is
        // null.
        val webView = webViewCache.get(url)
        webViewCache.remove(url)
        if (webView != null && webView.context is MutableContextWrapper) {
            (webView.context as MutableContextWrapper).setBaseContext(activity)
        }
        return webView
    }

    fun release(webView: WebView,
            url: String) {
        // Nothing happens unless the view is wrapped and still attached to a ViewGroup, so a
        // detached view is not cached.
        if (webView.context is MutableContextWrapper && webView.parent != null && webView.parent is ViewGroup) {
            webView.clearHistory()
            (webView.parent as ViewGroup).removeView(webView)
            (webView.context as MutableContextWrapper).setBaseContext(webView.context.applicationContext)
            // Putting under the same URL as an existing entry sends the previous view to the pool
            // through entryRemoved.
            webViewCache.put(url, webView)
        }
    }

    fun acquire(activity: Context,
            style: WebViewStyle = WebViewStyle.NORMAL): WebView {
        val webView = mWebViewPools.get(style.ordinal).poll()
        // An empty queue makes poll return null, and a fresh view is built instead.
        if (webView != null && webView.context is MutableContextWrapper) {
            (webView.context as MutableContextWrapper).setBaseContext(activity)
            return webView
        }
        return WebView(MutableContextWrapper(mApplication)).apply {
            initWebSetting(this)
        }
    }

    fun release(webView: WebView,
            style: WebViewStyle = WebViewStyle.NORMAL) {
        if (webView.context is MutableContextWrapper && webView.parent != null && webView.parent is ViewGroup) {
            webView.stopLoading()
            webView.webViewClient = WebViewClientProxy()
            // Loading a blank page clears the old content before the view waits in the queue.
            webView.loadDataWithBaseURL("about:blank", "<html></html>",
                    "text/html", "UTF-8", null)
            (webView.parent as ViewGroup).removeView(webView)
            (webView.context as MutableContextWrapper).setBaseContext(webView.context.applicationContext)
            mWebViewPools.get(style.ordinal).offer(webView)
        }
    }

    private fun acquireFromPool(
            style: WebViewStyle = WebViewStyle.NORMAL): WebView {
        // Unlike acquire, this leaves the base context as it is, because the cache hands the view
        // on and acquire sets the Activity.
        val webView = mWebViewPools.get(style.ordinal).poll()
        if (webView != null && webView.context is MutableContextWrapper) {
            return webView
        }
        return WebView(MutableContextWrapper(mApplication)).apply {
            initWebSetting(this)
        }
    }

    private fun releaseToPool(view: WebView, style: WebViewStyle = WebViewStyle.NORMAL) {
        if (view.context is MutableContextWrapper) {
            // Unlike release, there is no parent check, since views coming from the cache are
            // already detached.
            view.webViewClient = WebViewClientProxy()   // 回收资源时将client置空，释放activity
            view.loadDataWithBaseURL("about:blank", "<html></html>",
                    "text/html", "UTF-8", null)
            mWebViewPools.get(style.ordinal).offer(view)
        }
    }

    fun saveUrlTitle(url: String?,
            title: String) {
        // A null URL is ignored, and saving a URL again overwrites its earlier title.
        url?.let {
            mWebViewTitleMap.put(it, title)
        }
    }

    fun getUrlTitle(url: String?): String? {
        // Returns null for a null or unsaved URL, because saveUrlTitle never stores a null key.
        return mWebViewTitleMap[url]
    }

    fun initWebSetting(webView: WebView) {
        val settings = webView.settings
        settings.run {
            builtInZoomControls = false
            javaScriptEnabled = true
            setSupportZoom(true)
            pluginState = WebSettings.PluginState.ON
            // Network images are blocked here, and nothing else in this object turns them back on.
            blockNetworkImage = true
            // 优先加载渲染
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            loadWithOverviewMode = true
            useWideViewPort = true
            databaseEnabled = true
            //地理定位
            setGeolocationEnabled(true)
            // Uses the view's context, which for pooled views resolves to the application at build
            // time.
            val dir = webView.context.getDir("database", Context.MODE_PRIVATE)
            setGeolocationDatabasePath(dir.path)
            domStorageEnabled = true
            savePassword = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            loadsImagesAutomatically = true
            val userAgent = getUnique(webView.context)
            // The prefix ends in "/" and goes straight before the default agent, e.g.
            // "appName/42/Android/14/<model>/" followed by the system string.
            setUserAgentString(userAgent + settings.userAgentString)
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun getUnique(context: Context): String {
        var userAgent = "exampleapp/android/"
        // The fixed prefix above stays when there is no provider or the package lookup throws.
        if (KWInternal.getInstance() != null && KWInternal.getInstance().webviewProvider != null) {
            try {
                val appName = KWInternal.getInstance().webviewProvider.generateWebAppName()
                val packageInfo = context.packageManager.getPackageInfo(context.packageName,
                        PackageManager.GET_CONFIGURATIONS)
                val ua = StringBuilder()
                // A null or empty app name is left out, so the string then begins with the version
                // code.
                if (appName != null && !appName.isEmpty()) {
                    ua.append(appName).append("/")
                }

                if (packageInfo != null) {
                    ua.append(packageInfo.versionCode).append("/")
                }

                ua.append("Android").append("/")
                if (!Build.VERSION.RELEASE.isNullOrEmpty()) {
                    ua.append(Build.VERSION.RELEASE).append("/")
                }
                if (!Build.MODEL.isNullOrEmpty()) {
                    ua.append(Build.MODEL).append("/")
                }
                userAgent = ua.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // catch do nothing !!
            }

        }
        return userAgent
    }
}
