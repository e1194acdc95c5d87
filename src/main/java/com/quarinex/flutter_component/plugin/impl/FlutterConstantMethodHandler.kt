/*
 * Answers the Flutter method call getTopPadding with the status bar height in density-independent
 * pixels and leaves every other method name unhandled.
 */
package com.quarinex.flutter_component.plugin.impl

import android.content.Context

import com.quarinex.flutter_component.plugin.IFlutterMethodHandler

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

class FlutterConstantMethodHandler : IFlutterMethodHandler {

    override fun onMethodCall(
        context: Context?,
        methodName: String,
        params: JSONObject?,
        result: MethodChannel.Result
    ): Boolean {
        when (methodName) {
            "getTopPadding" -> {
                result.success(getTopPadding(context))
                return true
            }

        }
        // False tells the caller the name did not match, and result is not touched.
        return false
    }

    private fun getTopPadding(context: Context?): Int {
        try {
            context?.let { context ->
                val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                // Pixels are divided by density and truncated, so 63 px at density 2.625 gives 24.
                return (context.resources.getDimensionPixelSize(resourceId) / context.resources.displayMetrics.density).toInt()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // A null context, or a lookup that throws, yields 0.
        return 0
    }
}
