/*
 * Receives "get", "post" and "post_json" calls from Dart on one method channel, runs each as a
 * Retrofit call through NetworkApiService and replies with the response string. createChannel must
 * run first, because it installs this object as the channel's handler. Each request reads url,
 * body and headers arguments, launches on lifecycleScope with the main dispatcher, switches to the
 * IO dispatcher for the call, then replies on the main thread. Missing arguments fall back to an
 * empty string or an empty map rather than failing.
 */
package com.quarinex.flutter_component.plugin.network

import com.quarinex.flutter_component.FlutterComponentManager
import com.quarinex.flutter_component.plugin.IPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Bridges Dart network calls on the "com.quarinex.app/network" channel to the shared Retrofit
 * instance and replies with the raw response string.
 */
class NetworkPlugin : IPlugin<MethodChannel>(), MethodChannel.MethodCallHandler {

    override fun createChannel(messenger: BinaryMessenger): MethodChannel {
        // The channel name must match the one the Dart side uses, and StandardMethodCodec decodes
        // the arguments into the Map and String types read below.
        var channel = MethodChannel(messenger, "com.quarinex.app/network", StandardMethodCodec.INSTANCE)
        channel.setMethodCallHandler(this)
        return channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any method name other than the three handled ones is answered with notImplemented.
        when (call.method) {
            "get" -> get(call, result)

            "post" -> post(call, result)

            "post_json" -> postJson(call, result)

            else -> result.notImplemented()
        }
    }

    private fun get(call: MethodCall, result: MethodChannel.Result) {
        val url = call.argument("url") ?: ""
        val params = call.argument<Map<String?, Any?>>("body") ?: emptyMap()
        val headers = call.argument<Map<String?, Any?>>("headers") ?: emptyMap()
        val lifecycleScope = lifecycleScope
        // An exception thrown inside the coroutine, including one from the network call, reaches
        // this handler and is reported with the exception's class name as the error code. The
        // trailing elvis branch only runs when lifecycleScope is null, since launch itself returns
        // a Job.
        lifecycleScope?.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            result.error(throwable.javaClass.canonicalName, throwable.message, null)
        }) {
            val resultString =
                    withContext(Dispatchers.IO) {
                        // If setting or its retrofit is null, the chain yields null and the reply
                        // becomes an empty string instead of an error.
                        FlutterComponentManager.setting?.retrofit?.create(NetworkApiService::class.java)?.get(url, params, headers)
                    }
            result.success(resultString
                    ?: "")
        } ?: result.error("NO_ACTIVITY", "No lifecycle scope is available", null)
    }

    private fun post(call: MethodCall, result: MethodChannel.Result) {
        val url = call.argument("url") ?: ""
        // Unlike the params map in get, this body map is typed with non-null keys.
        val body = call.argument<Map<String, Any?>>("body") ?: emptyMap()
        val headers = call.argument<Map<String?, Any?>>("headers") ?: emptyMap()
        lifecycleScope?.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            result.error(throwable.javaClass.canonicalName, throwable.message, null)
        }) {
            val resultString =
                    withContext(Dispatchers.IO) {
                        FlutterComponentManager.setting?.retrofit?.create(NetworkApiService::class.java)?.post(url, body, headers)
                    }
            result.success(resultString
                    ?: "")
        } ?: result.error("NO_ACTIVITY", "No lifecycle scope is available", null)
    }

    private fun postJson(call: MethodCall, result: MethodChannel.Result) {
        val url = call.argument("url") ?: ""
        val body: String = call.argument("body") ?: ""
        val headers = call.argument<Map<String?, Any?>>("headers") ?: emptyMap()
        lifecycleScope?.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            result.error(throwable.javaClass.canonicalName, throwable.message, null)
        })
        {
            val resultString =
                    withContext(Dispatchers.IO) {
                        // The body string is wrapped unchanged as an application/json request
                        // body; when Dart passes no body, an empty string is sent.
                        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)
                        FlutterComponentManager.setting?.retrofit?.create(NetworkApiService::class.java)?.postJson(url, requestBody, headers)
                    }
            result.success(resultString
                    ?: "")
        } ?: result.error("NO_ACTIVITY", "No lifecycle scope is available", null)
    }
}
