/*
 * Supplies an engine builder whose initial route also decides, through KWFlutterEngineSelector,
 * whether the page uses the group engine.
 */
package com.quarinex.flutter.fragment

import com.quarinex.flutter.page.base.KWFlutterEngineSelector
import com.quarinex.flutter_component.page.BaseKidFlutterEngineBuilder
import com.quarinex.flutter_component.page.BaseKidFlutterFragment
import io.flutter.embedding.android.FlutterFragment

open class RkKidFlutterFragment : BaseKidFlutterFragment() {
    open class RKFlutterEngineBuilder(fragmentClass: Class<out FlutterFragment>) :
        BaseKidFlutterEngineBuilder(fragmentClass) {
        override fun initialRoute(initialRoute: String): BaseKidFlutterEngineBuilder {
            super.initialRoute(initialRoute)
            // Runs after the route is stored, so each route that is set re-evaluates group-engine
            // use.
            super.useGroupEngine(KWFlutterEngineSelector.canUseGroupEngine(initialRoute))
            return this
        }
    }

}
