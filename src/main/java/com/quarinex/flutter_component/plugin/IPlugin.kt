/*
 * Base Flutter plugin that builds one channel of type T per engine attachment and tracks the host
 * activity and its coroutine scope for subclasses. onAttachedToEngine stores the application
 * context and calls createChannel, and the activity callbacks refresh activityReference and
 * lifecycleScope. Detaching from the engine clears the handler of a method, message or event
 * channel and drops context and channel, and detaching from the activity falls back to the current
 * activity reported by FlutterBoost.
 */
package com.quarinex.flutter_component.plugin

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.idlefish.flutterboost.FlutterBoost

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.SoftReference

abstract class IPlugin<T> : FlutterPlugin, ActivityAware {
    var context: Context? = null
    /**
     * Held softly, so the activity may be collected under memory pressure, and readers must handle
     * a null get().
     */
    var activityReference: SoftReference<Activity>? = null
    /**
     * Set only when the host is a FragmentActivity.
     */
    var lifecycleScope: LifecycleCoroutineScope? = null
    private var channel: T? = null

    abstract fun createChannel(messenger: BinaryMessenger): T

    fun createPlugin(): IPlugin<T> {
        // The reflective call needs a no-argument constructor in the concrete subclass and throws
        // otherwise.
        return javaClass.newInstance() as IPlugin<T>
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        val binaryMessenger = binding.binaryMessenger
        channel = createChannel(binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val tmp = channel
        if (null != tmp) {
            if (tmp is MethodChannel) {
                tmp.setMethodCallHandler(null)
            } else if (tmp is BasicMessageChannel<*>) {
                tmp.setMessageHandler(null)
            } else if (tmp is EventChannel) {
                tmp.setStreamHandler(null)
            }
        }
        context = null
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityReference = SoftReference(binding.activity)
        // A non-fragment activity leaves lifecycleScope as it was.
        if (binding.activity is FragmentActivity) {
            val activity = binding.activity
            lifecycleScope = (activity as FragmentActivity).lifecycleScope
        }
    }

    /**
     * Nothing is cleared here, so the old reference and scope remain until
     * onReattachedToActivityForConfigChanges replaces them.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityReference = SoftReference(binding.activity)
        if (binding.activity is FragmentActivity) {
            val activity = binding.activity
            lifecycleScope = (activity as FragmentActivity).lifecycleScope
        }
    }

    override fun onDetachedFromActivity() {
        activityReference?.clear()
        lifecycleScope = null
        // If FlutterBoost has no current activity, activityReference keeps a cleared reference and
        // lifecycleScope stays null.
        val activity = FlutterBoost.instance().currentActivity()
        activity?.let {
            activityReference = SoftReference(activity)
            if (activity is FragmentActivity) {
                lifecycleScope = activity.lifecycleScope
            }
        }
    }
}
