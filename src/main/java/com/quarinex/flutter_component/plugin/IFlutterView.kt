/*
 * Base for a native view embedded in Flutter: subclasses supply a key and build the PlatformView,
 * and platformViewFactory wraps that builder in a factory that decodes creation arguments with the
 * standard message codec.
 */
package com.quarinex.flutter_component.plugin

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

abstract class IFlutterView{

    /**
     * @return View 标识
     */
    abstract fun viewKey(): String

    /**
     * @return PlatformView 返回一个PlatformView
     */
    abstract fun platformView(context: Context, viewId: Int, messenger: BinaryMessenger, args: Any?): PlatformView

   fun platformViewFactory(messenger: BinaryMessenger): PlatformViewFactory{
        // Each create call from the engine is forwarded to platformView together with the
        // messenger captured here.
        return object : PlatformViewFactory(StandardMessageCodec.INSTANCE){
            override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
                return platformView(context, viewId, messenger, args)
            }
        }
    }

}
