// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): an engine's plugins
// and their attachment to an Activity.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Keeps only plugins and their attachment to an Activity; Flutter's registry also attaches
 * ServiceAware, BroadcastReceiverAware and ContentProviderAware plugins to services, receivers and
 * providers, which this stub never does.
 */
class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
    private static final String TAG = "FlutterEngineCxnRegstry";
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterEngine flutterEngine;
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;
    private ActivityPluginBinding activityPluginBinding;

    FlutterEngineConnectionRegistry(Context appContext, FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, flutterEngine,
                flutterEngine.getDartExecutor(), flutterEngine.getPlatformViewsController().getRegistry());
    }

    @Override
    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + flutterEngine + ").");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activityPluginBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.remove(pluginClass);
        if (plugin == null) {
            return;
        }
        if (plugin instanceof ActivityAware && activityPluginBinding != null) {
            ((ActivityAware) plugin).onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
    }

    @Override
    public void removeAll() {
        for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
            remove(pluginClass);
        }
    }

    @Override
    public void attachToActivity(Activity newActivity) {
        if (activity != null) {
            detachFromActivity();
        }
        activity = newActivity;
        final Activity bound = newActivity;
        // This binding gives only the Activity, while Flutter's binding also carries the Lifecycle
        // and the result, permission and new-intent listeners.
        activityPluginBinding = new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return bound;
            }
        };
        flutterEngine.getPlatformViewsController().attach(newActivity, flutterEngine.getDartExecutor());
        // Every ActivityAware plugin gets onAttachedToActivity here, even after
        // detachFromActivityForConfigChanges; Flutter instead calls
        // onReattachedToActivityForConfigChanges after such a detach, which this stub never calls.
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
            }
        }
    }

    @Override
    public void detachFromActivityForConfigChanges() {
        if (activity == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
            }
        }
        release();
    }

    @Override
    public void detachFromActivity() {
        if (activity == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        release();
    }

    private void release() {
        flutterEngine.getPlatformViewsController().detach();
        activity = null;
        activityPluginBinding = null;
    }

    void destroy() {
        detachFromActivity();
        removeAll();
    }
}
