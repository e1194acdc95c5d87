/*
 * Registers a method channel named "com.quarinex.app/router" and handles navigation calls from
 * Dart on it. Each call acts on the activity from activityReference and passes navigation to the
 * router in FlutterComponentManager's current setting. The three known methods always reply
 * success(null), even when nothing was done. Any other method name gets notImplemented.
 */
package com.quarinex.flutter_component

import android.app.Activity
import com.quarinex.flutter_component.plugin.IFlutterRouter
import com.quarinex.flutter_component.plugin.IPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMethodCodec
import java.lang.ref.SoftReference

class FlutterRouter : IPlugin<MethodChannel>(), MethodCallHandler {

    override fun createChannel(messenger: BinaryMessenger): MethodChannel {
        return MethodChannel(messenger, "com.quarinex.app/router", StandardMethodCodec.INSTANCE).apply {
            setMethodCallHandler(this@FlutterRouter)
        }
    }

    /**
     * Handles calls on the "com.quarinex.app/router" channel. If the activity reference is missing
     * or cleared, the known methods do nothing.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "closePage" -> {
                // A missing "force" argument means false. The activity's own back handling then
                // decides, instead of finishing it directly.
                val force: Boolean = call.argument("force") ?: false
                val activity: Activity? = activityReference?.get()
                if (force) {
                    activity?.finish()
                } else {
                    activity?.onBackPressed()
                }
                result.success(null)
            }
            "openPage" -> {
                // A missing url becomes an empty string, which openContainer treats as "do
                // nothing".
                val url: String = call.argument("url") ?: ""
                val params: Map<String, Any> = call.argument("param") ?: emptyMap()
                val activity: Activity? = activityReference?.get()
                if (activity != null) {
                    openContainer(activity, url, HashMap(params))
                }
                result.success(null)
            }
            "openAdditionalPage" -> {
                val pageName: String = call.argument("pageName") ?: ""
                val params: Map<String, Any> = call.argument("param") ?: emptyMap()
                val activity: Activity? = activityReference?.get()
                if (activity != null) {
                    // Unlike openPage, pageName and params go to the router unchanged, without
                    // building a URL. Nothing happens if the setting or its router is null.
                    FlutterComponentManager.setting?.router?.openAdditionalRouter(activity, pageName, params)
                }
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Builds a query string by hand. For url "page/a" with params {id=1}, the result is
     * "page/a?id=1". For "page/a?k=v", it is "page/a?k=v&id=1". Values are added through toString
     * without encoding, and the order follows the map's iteration order.
     */
    private fun openContainer(context: Activity, url: String, urlParams: Map<String, Any>) {
        if (url.isEmpty()) {
            return
        }
        val sb = StringBuilder(url)
        if (urlParams.isNotEmpty()) {
            // This checks for "?" anywhere in the URL, so an existing query is extended with "&"
            // instead of starting a second "?".
            if (!sb.contains("?")) {
                sb.append("?")
            }
            urlParams.forEach { (key, value) ->
                if (sb.endsWith("?")) {
                    sb.append(key).append("=").append(value.toString())
                } else {
                    sb.append("&").append(key).append("=").append(value.toString())
                }
            }
        }

        FlutterComponentManager.setting?.router?.openRouter(context, sb.toString())
    }
}
