/*
 * Holds the global component setting and does the startup work. It stores the setting and the
 * Boost flag, initialises the engine manager, initialises the Boost manager with the setting's
 * router when asked, and registers an activity lifecycle callback.
 */
package com.quarinex.flutter_component

import android.app.Application

import com.quarinex.flutter_component.engine.FlutterEngineManager
import com.quarinex.flutter_component.lifecycle.KwActivityLifecycleCallback

/**
 * Description: Flutter组件初始化
 */
object FlutterComponentManager {

    var setting: FlutterComponentSetting? = null

    var hasInitFlutterBoost: Boolean = false

    /**
     * 初始化
     */
    fun init(application: Application, setting: FlutterComponentSetting, initFlutterBoost: Boolean = false) {
        this.setting = setting
        this.hasInitFlutterBoost = initFlutterBoost
        FlutterEngineManager.init(application)
        if (initFlutterBoost) {
            FlutterBoostManager.init(application, setting.router)
        }
        // Calling init again registers a second callback.
        application.registerActivityLifecycleCallbacks(KwActivityLifecycleCallback())
    }

}
