/*
 * Supplies the Context that every WebView constructor hands to the platform WebView, so only API
 * 21 and 22 get a blank default Configuration.
 */
@file:JvmName("WebViewKt")

package com.quarinex.component.view.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * SDK21、SDK22上使用新的Configuration创建Context，其余版本直接返回原Context
 */
internal fun Context.getFixWebViewContext(): Context {
    return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
        createConfigurationContext(Configuration())
    } else this
}
