/*
 * Logs an error reported from Flutter, forwards it to Bugly as a caught exception and then replies
 * with null.
 */
package com.quarinex.flutter_component.plugin.impl

import android.content.Context
import android.util.Log

import com.quarinex.flutter_component.plugin.IFlutterMessageHandler
import com.tencent.bugly.crashreport.CrashReport

import io.flutter.plugin.common.BasicMessageChannel

import org.json.JSONException
import org.json.JSONObject

class FlutterCrashMessageHandler : IFlutterMessageHandler {


    @Throws(JSONException::class)
    override fun onMessage(
        context: Context?,
        code: String?,
        params: JSONObject?,
        reply: BasicMessageChannel.Reply<*>?
    ): Boolean {
        // getString throws JSONException when a key is missing, and with null params both values
        // are null, so the report text becomes null, a newline, then null.
        val exception = params?.getString("exception")
        val stack = params?.getString("stack")
        Log.e("flutter", "flutter-exception=$exception")
        Log.e("flutter", "flutter-stack=$stack")
        CrashReport.postCatchedException(Throwable(exception + "\n" + stack))
        reply?.reply(null)
        return true
    }
}
