/*
 * Creates an engine from the shared FlutterEngineGroup that runs the given Dart entrypoint, and
 * opens a method channel named after that entrypoint. It also caches the engine under engineId.
 * attach sends the initial route over the channel, and detach clears the handler and removes the
 * cache entry. FlutterEngineManager.init must run before this class is constructed.
 */
package com.quarinex.flutter_component.engine

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

class EngineBinding(
    val engineId: String,
    entrypoint: String,
    private val initRoute: String
) {

    private val engine: FlutterEngine
    private val channel: MethodChannel

    init {
        val dartEntrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(), entrypoint
        )
        engine = FlutterEngineManager.engines.createAndRunEngine(
            FlutterEngineManager.application,
            dartEntrypoint
        )

        channel = MethodChannel(
            engine.dartExecutor.binaryMessenger,
            entrypoint
        )

        FlutterEngineCache.getInstance().put(engineId, engine)
    }

    fun attach() {
        // With an empty initRoute, no initPage call is sent.
        if (initRoute.isNotEmpty()) {
            channel.invokeMethod("initPage", initRoute)
        }
    }

    fun detach() {
        channel.setMethodCallHandler(null)
        FlutterEngineCache.getInstance().remove(engineId)
    }
}
