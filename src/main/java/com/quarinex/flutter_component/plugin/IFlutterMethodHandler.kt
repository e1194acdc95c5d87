/*
 * Contract for handling a named Flutter method-channel call whose arguments arrive as JSON, with
 * the answer sent through the given result.
 */
package com.quarinex.flutter_component.plugin

import android.content.Context

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

/**
 * Returning true means the call was handled.
 */
interface IFlutterMethodHandler : IFlutterHandler {

    /**
     * message的内容为json格式，然后针对不同的code有对应的字段
     *
     * @param context Activity
     */
    fun onMethodCall(
        context: Context?,
        methodName: String,
        params: JSONObject?,
        result: MethodChannel.Result
    ): Boolean
}
