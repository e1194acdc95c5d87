/*
 * A Flutter page fragment that reports its resume, pause and the app's foreground and background
 * changes to Dart as lifecycle events, and offers a per-page method channel for other calls. The
 * builder must call its setters before the fragment is created, because onCreate uses the unique
 * id to name both channels and attaches the engine binding if one was set. onDestroyView
 * unregisters the fragment, drops the channels and detaches the binding; configureFlutterEngine
 * registers plugins itself unless boost is enabled.
 */
package com.quarinex.flutter_component.page

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.idlefish.flutterboost.containers.KidFlutterBoostFragment
import com.quarinex.flutter_component.FlutterComponentManager
import com.quarinex.flutter_component.engine.EngineBinding
import com.quarinex.flutter_component.lifecycle.KwLifecycleObserver
import com.quarinex.flutter_component.lifecycle.KwProcessorLifecycleOwner
import io.flutter.Log
import io.flutter.embedding.android.FlutterEngineConfigurator
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class BaseKidFlutterFragment : KidFlutterBoostFragment(), MethodChannel.MethodCallHandler,
    KwLifecycleObserver {


    /**
     * 页面唯一标识
     */
    private var customUniqueId: String? = null
    private var mainBindings: EngineBinding? = null
    private var pageCmd: String? = null
    /**
     * setPageParam merges into this map, so repeated calls overwrite matching keys and keep the
     * rest.
     */
    private val pageParams: HashMap<String, Any?> = HashMap()

    /**
     * 每个flutter page 一个单独的channel
     */
    private var pageChannel: MethodChannel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBindings?.let {
            it.attach()
        }
        KwProcessorLifecycleOwner.addObserver(this)
        // Both channel names end with the page id, e.g. pageChannel_42 and
        // pageLifecycleChannel_42, so the Dart side must use the same id to talk to this page.
        pageChannel = MethodChannel(flutterEngine?.dartExecutor, "pageChannel_${getUniqueId()}")
        pageChannel?.setMethodCallHandler(this)
        pageLifecycleChannel = MethodChannel(flutterEngine?.dartExecutor, "pageLifecycleChannel_${getUniqueId()}")

    }

    fun setPageCmd(cmd: String) {
        this.pageCmd = cmd
    }

    fun setPageParam(param: HashMap<String, Any>) {
        this.pageParams.putAll(param)
    }

    fun setUniqueId(uniqueId: String) {
        this.customUniqueId = uniqueId
    }

    fun setEngineBinding(engineBinding: EngineBinding) {
        this.mainBindings = engineBinding
    }


    override fun onResume() {
        super.onResume()
        // Each state goes out as method "lifecycle" with {"state": ...} on the lifecycle channel,
        // e.g. {"state": "Appear"} here.
        invokeLifeState("Appear")
    }

    override fun onPause() {
        super.onPause()
        invokeLifeState("Disappear")
    }

    /**
     * Called by KwProcessorLifecycleOwner while this fragment is registered, i.e. from onCreate
     * until onDestroyView.
     */
    override fun onForeground() {
        invokeLifeState("Foreground")
    }

    override fun onBackground() {
        invokeLifeState("Background")
    }

    override fun onDestroyView() {
        // Unregistering first keeps the owner from sending foreground or background events while
        // the channels below are being cleared.
        KwProcessorLifecycleOwner.removeObserver(this)
        super.onDestroyView()
        pageChannel?.setMethodCallHandler(null)
        pageChannel = null
        // With both channels null, later invokeFlutterMethod and lifecycle calls are silently
        // dropped.
        pageLifecycleChannel = null

        mainBindings?.let {
            it.detach()
        }
    }

    private fun invokeLifeState(state: String) {
        invokeLifecycleFlutterMethod("lifecycle", mutableMapOf("state" to state))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        //默认flutter不调用本地方法，具体子类按需求实现
        result.notImplemented()
    }


    /**
     * 通道
     */
    private var pageLifecycleChannel: MethodChannel? = null


    /**
     * Fire-and-forget: no result callback is passed, and nothing is sent before onCreate or after
     * onDestroyView.
     */
    fun invokeFlutterMethod(event: String, params: Map<String, Any>? = null) {
        pageChannel?.invokeMethod(event, params)
    }

    private fun invokeLifecycleFlutterMethod(event: String, params: Map<String, Any>? = null) {
        pageLifecycleChannel?.invokeMethod(event, params)
    }

    /**
     * Group-engine pages use the engine id carried by their EngineBinding; other pages fall back
     * to the superclass.
     */
    override fun getCachedEngineId(): String? {
        return mainBindings?.engineId ?: super.getCachedEngineId()
    }

    /**
     * Finds the generated plugin registrant by reflection; if it is absent or fails, only a
     * warning is logged and the engine runs without auto-registered plugins.
     */
    private fun registerPlugins(flutterEngine: FlutterEngine) {
        try {
            val generatedPluginRegistrantClass = Class.forName(
                "io.flutter.plugins.GeneratedPluginRegistrant"
            )
            val registrationMethod = generatedPluginRegistrantClass.getDeclaredMethod(
                "registerWith", FlutterEngine::class.java
            )
            registrationMethod.invoke(null, flutterEngine)
        } catch (e: Exception) {
            Log.w(
                "FlutterFragment",
                "Tried to automatically register plugins with FlutterEngine ($flutterEngine) but could not find and invoke the GeneratedPluginRegistrant."
            )
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Without boost, a host activity that configures engines takes priority over automatic
        // plugin registration, and FlutterComponentManager's setting, if present, then registers
        // on the engine as well.
        if (!enableFlutterBoost) {
            val hostActivity: FragmentActivity? = getActivity()
            if (hostActivity is FlutterEngineConfigurator) {
                hostActivity.configureFlutterEngine(flutterEngine)
            } else {
                registerPlugins(flutterEngine)
            }
            FlutterComponentManager.setting?.register(flutterEngine)
        } else {
            super.configureFlutterEngine(flutterEngine)
        }
    }

    override fun getUniqueId(): String {
        // The builder's id wins, so channel names and the engine binding share one id.
        return this.customUniqueId ?: super.getUniqueId()
    }

    override fun getUrl(): String {
        return pageCmd ?: "/"
    }

    /**
     * Returns the fragment's own map rather than a copy.
     */
    override fun getUrlParams(): Map<String, Any?> {
        return pageParams
    }
}
