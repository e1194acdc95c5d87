/*
 * Flutter plugin that routes Dart requests to the handlers in FlutterComponentManager.setting over
 * a JSON method channel and a JSON message channel, and registers the configured platform view
 * factories. onAttachedToEngine creates both channels. The setting must already be set by then;
 * otherwise no views register and every request gets the default answer. Method calls and messages
 * each stop at the first handler that returns true.
 */
package com.quarinex.flutter_component

import android.content.Context

import com.quarinex.flutter_component.plugin.IFlutterMessageHandler
import com.quarinex.flutter_component.plugin.IFlutterMethodHandler

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.JSONMessageCodec
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import org.json.JSONObject

/**
 * Description: FlutterPlugin跟原生想获取数据
 */
class FlutterComponentPlugin: FlutterPlugin, MethodChannel.MethodCallHandler, BasicMessageChannel.MessageHandler<Any> {

    private val CHANNEL_METHOD_NAME = "com.quarinex.method/component"

    private val CHANNEL_MESSAGE_NAME = "com.quarinex.message/component"

    private lateinit var methodChannel: MethodChannel

    private lateinit var messageChannel: BasicMessageChannel<Any>

    /**
     * The application context captured on attach and passed to every handler.
     */
    private var context: Context? = null

    companion object {
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            // NO OP - v2 engine plugin.
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        // Map 方法
        methodChannel = MethodChannel((flutterPluginBinding.flutterEngine.dartExecutor), CHANNEL_METHOD_NAME, JSONMethodCodec.INSTANCE)
        methodChannel?.setMethodCallHandler(this@FlutterComponentPlugin)

        // 消息传递
        messageChannel = BasicMessageChannel<Any>((flutterPluginBinding.flutterEngine.dartExecutor), CHANNEL_MESSAGE_NAME, JSONMessageCodec.INSTANCE)
        messageChannel.setMessageHandler(this@FlutterComponentPlugin)

        // 添加flutterView组件类
        FlutterComponentManager.setting?.flutterViewList?.forEach {
            // Each factory gets the engine's dartExecutor as its messenger, so the platform views
            // open their channels on the same engine.
            flutterPluginBinding.platformViewRegistry.registerViewFactory(it.viewKey(), it.platformViewFactory(flutterPluginBinding.flutterEngine.dartExecutor))
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // any stops at the first method handler that returns true. A null setting or list makes
        // the expression null, which is also != true, so notImplemented is sent. For example, if
        // the first handler returns false and the second true, both run and no notImplemented is
        // sent.
        if (FlutterComponentManager.setting?.handlerList?.any {
                    it is IFlutterMethodHandler && it.onMethodCall(
                            context,
                            call.method,
                            call.argument<JSONObject>("data"),
                            result)
                } != true) {
            result.notImplemented()
        }
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        FlutterComponentManager.setting?.handlerList?.forEach {
            if (it is IFlutterMessageHandler) {
                try {
                    // A message that is not a JSONObject fails this cast; the exception is printed
                    // and the loop moves to the next handler, ending with a null reply.
                    val jsonMessage: JSONObject = message as JSONObject
                    // optString gives an empty string when code is missing, and data is null when
                    // it is absent or not an object.
                    val code = jsonMessage.optString("code")
                    val data: JSONObject? = jsonMessage.optJSONObject("data")
                    if (it.onMessage(
                                    context,
                                    code,
                                    data,
                                    reply
                            )
                    ) {
                        // Returning here skips the null reply, so the handler that claimed the
                        // message is responsible for replying.
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Reached when no handler claimed the message, so Dart's send still completes.
        reply.reply(null)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing both handlers stops callbacks into this plugin once the engine detaches.
        methodChannel.setMethodCallHandler(null)
        messageChannel.setMessageHandler(null)
    }

}
