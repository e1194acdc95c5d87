/*
 * Bridges navigation requests from Flutter to the native router. A plain URL goes straight to the
 * app proxy, while a command with parameters is first packed into a Bundle according to each
 * value's runtime type and then passed to the internal router.
 */
package com.quarinex.flutter.plugin.router

import android.app.Activity
import android.os.Bundle

import com.quarinex.component.internal.KWInternal
import com.quarinex.flutter_component.plugin.IFlutterRouter

import java.io.Serializable

/**
 * Description: 宝贝相册flutter路由跳转类
 */
class AppRouter : IFlutterRouter {

    override fun openRouter(context: Activity, url: String) {
        // If appProxy is null the call is skipped without error, so the URL is simply not opened.
        KWInternal.getInstance().appProxy?.openCmdOrH5(context, url)
    }

    override fun openAdditionalRouter(context: Activity, cmd: String, param: Map<String, Any?>) {
        val bundle = Bundle()
        // The type checks run in the order String, Int, Double, Byte, and the first match wins; a
        // Long, a Boolean or a null value falls through to putSerializable, so 5L is stored
        // through the Serializable branch.
        param.forEach {
            if (it.value is String) {
                bundle.putString(it.key, it.value.toString())
            } else if (it.value is Int) {
                bundle.putInt(it.key, it.value as Int)
            } else if (it.value is Double) {
                bundle.putDouble(it.key, it.value as Double)
            } else if (it.value is Byte) {
                bundle.putByte(it.key, it.value as Byte)
            } else {
                // Values reaching this cast must be Serializable (or null); anything else
                // throws and aborts the whole navigation.
                bundle.putSerializable(it.key, it.value as Serializable?)
            }
        }
        KWInternal.getInstance().router.kwOpenRouter(context, cmd, bundle)
    }
}
