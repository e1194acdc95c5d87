/*
 * Allows the group engine only when enableGroupEngine equals 1 and the route is not in
 * disableGroupEngines, where a null list excludes no route.
 */
package com.quarinex.flutter.page.base

import com.quarinex.component.internal.KWInternal

/**
 * @desc 多个flutter页面使用多个引擎还是共享一个引擎
 */
object KWFlutterEngineSelector {

    @JvmStatic
    fun canUseGroupEngine(initialRoute: String): Boolean {
        val appProxy = KWInternal.getInstance().getAppProxy()
        val disableGroupEngines = appProxy.disableGroupEngines
        return (disableGroupEngines == null || !disableGroupEngines.contains(initialRoute)) && appProxy.enableGroupEngine == 1
    }
}
