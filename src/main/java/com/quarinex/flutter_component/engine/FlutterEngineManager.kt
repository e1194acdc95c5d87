/*
 * Holds the Application and one FlutterEngineGroup that EngineBinding uses to create engines. Call
 * init first; calling it again replaces both.
 */
package com.quarinex.flutter_component.engine

import android.app.Application
import io.flutter.embedding.engine.FlutterEngineGroup

object FlutterEngineManager {

    internal lateinit var application: Application
    internal lateinit var engines: FlutterEngineGroup

    fun init(application: Application) {
        this.application = application
        engines = FlutterEngineGroup(application)
    }

}
