package com.quarinex.flutter_component

import android.app.Application
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.quarinex.flutter_component.plugin.IFlutterRouter

/**
 * Sets FlutterBoost up: its shared engine gets the component's plugins, and each page that the Dart
 * side opens (native or Flutter, both registered with the app's router by name) is opened by the
 * router from the activity on top.
 */
object FlutterBoostManager {

    fun init(application: Application, router: IFlutterRouter?) {
        FlutterBoost.instance().setup(application, object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                open(options)
            }

            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                open(options)
            }

            private fun open(options: FlutterBoostRouteOptions) {
                val activity = FlutterBoost.instance().currentActivity() ?: return
                router?.openAdditionalRouter(activity, options.pageName(), options.arguments() ?: emptyMap())
            }
        }) { engine ->
            FlutterComponentManager.setting?.register(engine)
        }
    }
}
