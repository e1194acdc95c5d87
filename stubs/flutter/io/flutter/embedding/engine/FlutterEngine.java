// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): one engine. There
// is no native engine or Dart VM here: the engine is its DartExecutor (the messenger, see there), its
// plugins and its platform views. Built with automaticallyRegisterPlugins, it registers the app's
// io.flutter.plugins.GeneratedPluginRegistrant, found by reflection as Flutter does.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private static final String TAG = "FlutterEngine";
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final FlutterEngineConnectionRegistry pluginRegistry;
    private boolean destroyed;

    public FlutterEngine(Context context) {
        this(context, true);
    }

    public FlutterEngine(Context context, boolean automaticallyRegisterPlugins) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pluginRegistry = new FlutterEngineConnectionRegistry(appContext, this);
        if (automaticallyRegisterPlugins) {
            registerGeneratedPlugins(this);
        }
    }

    static void registerGeneratedPlugins(FlutterEngine engine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, engine);
        } catch (Exception e) {
            Log.w(TAG, "Tried to automatically register plugins with FlutterEngine (" + engine
                    + ") but could not find or invoke the GeneratedPluginRegistrant.");
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Detaches and removes its plugins and disposes its platform views; the engine is not to be used after. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        pluginRegistry.destroy();
        platformViewsController.onDetachedFromJNI();
        destroyed = true;
    }
}
