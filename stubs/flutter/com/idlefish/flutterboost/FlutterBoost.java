// Stand-in for FlutterBoost 3.x (a pub plugin, not served by a registry): one shared engine (cached as
// ENGINE_ID) for the pages, the Activity on top, and the Dart side's requests to open a page, which arrive
// on the channel "flutter_boost" ("pushNativeRoute" / "pushFlutterRoute" with pageName and arguments) and
// go to the app's delegate.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.FlutterInjector;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * In this stub the Dart side's push requests come over a plain MethodChannel and are answered with
 * success as soon as the delegate call returns, whereas FlutterBoost 3.x exchanges them through
 * its Pigeon-generated channels.
 */
public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Activity topActivity;
    private FlutterBoostDelegate delegate;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine == null) {
            engine = new FlutterEngine(application);
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        new MethodChannel(engine.getDartExecutor(), "flutter_boost").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions(
                        call.<String>argument("pageName"), call.<Map<String, Object>>argument("arguments"));
                if ("pushNativeRoute".equals(call.method)) {
                    FlutterBoost.this.delegate.pushNativeRoute(options);
                    result.success(null);
                } else if ("pushFlutterRoute".equals(call.method)) {
                    FlutterBoost.this.delegate.pushFlutterRoute(options);
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
        if (callback != null) {
            callback.onStart(engine);
        }
        // This always runs main with no initial route; FlutterBoost's setup also has a form that
        // takes setup options (entrypoint, initial route, shell arguments), which this stub has no
        // way to pass.
        if (!engine.getDartExecutor().isExecutingDart()) {
            engine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main"));
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /** The Activity on top, or null before setup or when none is left. */
    public Activity currentActivity() {
        return topActivity;
    }

    public FlutterEngine getEngine() {
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }
}
