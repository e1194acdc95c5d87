// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): a Fragment that
// shows a Flutter page. It gets its engine in onAttach (the cached engine of its id, or a new one),
// attaches it to the Activity, lets it be configured (plugins), starts the Dart entrypoint with the
// initial route (sent as "setInitialRoute" on "flutter/navigation") in onStart and tells the lifecycle
// on "flutter/lifecycle". The view is the placeholder FlutterView. Back sends "popRoute"; when the Dart
// side doesn't answer it (no Dart here), the page is the only route and the system navigator pops, as
// Flutter's root route does.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StringCodec;

/**
 * The embedding's FlutterFragment hands these callbacks to a FlutterActivityAndFragmentDelegate
 * that renders through a real FlutterView; this stub does the engine setup, the Dart start and the
 * channel messages in the fragment itself.
 */
public class FlutterFragment extends Fragment implements FlutterEngineConfigurator {
    protected static final String ARG_DART_ENTRYPOINT = "dart_entrypoint";
    protected static final String ARG_INITIAL_ROUTE = "initial_route";
    protected static final String ARG_APP_BUNDLE_PATH = "app_bundle_path";
    protected static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    protected static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    protected static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";

    private FlutterEngine flutterEngine;
    private boolean isFlutterEngineFromHost;
    private FlutterView flutterView;

    public FlutterFragment() {
        setArguments(new Bundle());
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getCachedEngineId() {
        return getArguments().getString(ARG_CACHED_ENGINE_ID, null);
    }

    public String getInitialRoute() {
        return getArguments().getString(ARG_INITIAL_ROUTE);
    }

    public String getDartEntrypointFunctionName() {
        return getArguments().getString(ARG_DART_ENTRYPOINT, "main");
    }

    public String getAppBundlePath() {
        String path = getArguments().getString(ARG_APP_BUNDLE_PATH);
        return path != null ? path : FlutterInjector.instance().flutterLoader().findAppBundlePath();
    }

    public RenderMode getRenderMode() {
        return RenderMode.valueOf(getArguments().getString(ARG_FLUTTERVIEW_RENDER_MODE, RenderMode.surface.name()));
    }

    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.valueOf(getArguments().getString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, TransparencyMode.transparent.name()));
    }

    public boolean shouldAttachEngineToActivity() {
        return getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY);
    }

    public boolean shouldDestroyEngineWithHost() {
        boolean explicit = getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, false);
        if (getCachedEngineId() != null || isFlutterEngineFromHost) {
            return explicit;
        }
        return getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
    }

    /** The engine to use when no cached one is named; null: a new engine. */
    public FlutterEngine provideFlutterEngine(Context context) {
        // Always null in this stub, while the embedding first asks an attached Activity that
        // implements FlutterEngineProvider for the engine and only then falls back to a new one.
        return null;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        FragmentActivity attachedActivity = getActivity();
        if (attachedActivity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) attachedActivity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String cachedEngineId = getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            isFlutterEngineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
            }
        } else {
            flutterEngine = provideFlutterEngine(context);
            isFlutterEngineFromHost = flutterEngine != null;
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(context, false);
            }
        }
        if (shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().attachToActivity(getActivity());
        }
        configureFlutterEngine(flutterEngine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String route = getInitialRoute();
        flutterView = new FlutterView(inflater.getContext(), getRenderMode(), getTransparencyMode(), route != null ? route : "/");
        flutterEngine.getPlatformViewsController().attachToView(flutterView);
        return flutterView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getCachedEngineId() != null || flutterEngine.getDartExecutor().isExecutingDart()) {
            return;
        }
        String initialRoute = getInitialRoute();
        // A null route sends nothing here; the embedding instead takes the route from the
        // launching Intent when deep linking is on, or else uses "/", so the Dart side always gets
        // an initial route.
        if (initialRoute != null) {
            flutterEngine.getDartExecutor().send("flutter/navigation",
                    JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("setInitialRoute", initialRoute)));
        }
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                new DartExecutor.DartEntrypoint(getAppBundlePath(), getDartEntrypointFunctionName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        sendLifecycle("AppLifecycleState.resumed");
    }

    @Override
    public void onPause() {
        super.onPause();
        sendLifecycle("AppLifecycleState.inactive");
    }

    @Override
    public void onStop() {
        super.onStop();
        sendLifecycle("AppLifecycleState.paused");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (flutterEngine != null) {
            flutterEngine.getPlatformViewsController().detachFromView();
        }
        flutterView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine == null) {
            return;
        }
        if (shouldAttachEngineToActivity()) {
            Activity activity = getActivity();
            if (activity != null && activity.isChangingConfigurations()) {
                flutterEngine.getActivityControlSurface().detachFromActivityForConfigChanges();
            } else {
                flutterEngine.getActivityControlSurface().detachFromActivity();
            }
        }
        if (shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
            if (getCachedEngineId() != null) {
                FlutterEngineCache.getInstance().remove(getCachedEngineId());
            }
        }
        flutterEngine = null;
    }

    public void onBackPressed() {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.getDartExecutor().send("flutter/navigation",
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("popRoute", null)),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        if (reply == null) {
                            popSystemNavigator();
                        }
                    }
                });
    }

    private void popSystemNavigator() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * An empty body in this stub; the embedding passes the Intent on to the engine's activity
     * control surface, so attached plugins see it.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Empty here, while the embedding forwards the hint to the engine's activity control surface.
     */
    public void onUserLeaveHint() {
    }

    public void onTrimMemory(int level) {
        // This stub only sends the memory-pressure message, whereas the embedding also calls the
        // DartExecutor's notifyLowMemoryWarning.
        if (flutterEngine != null && level >= 10) {
            Map<String, Object> message = new HashMap<>();
            message.put("type", "memoryPressure");
            new BasicMessageChannel<>(flutterEngine.getDartExecutor(), "flutter/system", JSONMessageCodec.INSTANCE).send(message);
        }
    }

    private void sendLifecycle(String state) {
        if (flutterEngine != null) {
            new BasicMessageChannel<>(flutterEngine.getDartExecutor(), "flutter/lifecycle", StringCodec.INSTANCE).send(state);
        }
    }

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private String initialRoute = "/";
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.transparent;

        public NewEngineFragmentBuilder(Class<? extends FlutterFragment> subclass) {
            fragmentClass = subclass;
        }

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public NewEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public NewEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_INITIAL_ROUTE, initialRoute);
            // The entrypoint is always main here; the embedding's builder also has dartEntrypoint
            // and appBundlePath setters that fill these arguments, so in this stub
            // getAppBundlePath always falls back to the loader.
            args.putString(ARG_DART_ENTRYPOINT, "main");
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, true);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
            return args;
        }

        public <T extends FlutterFragment> T build() {
            return instantiate(fragmentClass, createArgs());
        }
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.transparent;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, true);
            return args;
        }

        public <T extends FlutterFragment> T build() {
            return instantiate(fragmentClass, createArgs());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends FlutterFragment> T instantiate(Class<? extends FlutterFragment> fragmentClass, Bundle args) {
        try {
            T frag = (T) fragmentClass.getDeclaredConstructor().newInstance();
            if (frag == null) {
                throw new RuntimeException("The FlutterFragment subclass sent in the constructor (" + fragmentClass.getCanonicalName() + ") does not match the expected return type.");
            }
            frag.setArguments(args);
            return frag;
        } catch (Exception e) {
            throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
        }
    }
}
