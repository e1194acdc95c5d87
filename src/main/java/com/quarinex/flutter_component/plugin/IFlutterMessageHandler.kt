/*
 * Contract for handling one coded JSON message from a Flutter basic message channel, returning
 * whether this handler took the message.
 */
package com.quarinex.flutter_component.plugin

import android.content.Context

import io.flutter.plugin.common.BasicMessageChannel

import org.json.JSONException
import org.json.JSONObject

/**
 * Implementations may throw JSONException while reading fields from params.
 */
interface IFlutterMessageHandler : IFlutterHandler {

    /**
     * message的内容为json格式，然后针对不同的code有对应的字段
     *
     * @param context Activity
     *
     */
    @Throws(JSONException::class)
    fun onMessage(
        context: Context?,
        code: String?, params: JSONObject?,
        reply: BasicMessageChannel.Reply<*>?
    ): Boolean
}
