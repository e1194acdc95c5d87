// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): configures an
// engine (adds its plugins) when a host gets it.
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterEngineConfigurator {
    void configureFlutterEngine(FlutterEngine flutterEngine);
}
