package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The registrant that Flutter's build writes into the app from the Dart app's plugins: the plugins
 * whose Android side is in the app (the flutter_component plugin).
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.quarinex.flutter_component.FlutterComponentPlugin());
    }
}
