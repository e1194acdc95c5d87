// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): an engine's platform
// views. The Dart side asks for one on the channel "flutter/platform_views" ("create" with id, viewType
// and params encoded by the factory's codec; "dispose" with the id); the view is put in the Flutter view
// the engine shows in.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public class PlatformViewsController implements MethodChannel.MethodCallHandler {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();
    private final PlatformViewRegistry registry = new PlatformViewRegistry() {
        @Override
        public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
            if (factories.containsKey(viewTypeId)) {
                return false;
            }
            factories.put(viewTypeId, factory);
            return true;
        }
    };
    private Context context;
    private MethodChannel channel;
    private ViewGroup flutterView;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
    }

    public void detach() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
        context = null;
    }

    public void attachToView(ViewGroup view) {
        flutterView = view;
        for (int i = 0; i < views.size(); i++) {
            show(views.valueAt(i));
        }
    }

    public void detachFromView() {
        for (int i = 0; i < views.size(); i++) {
            PlatformView platformView = views.valueAt(i);
            if (flutterView != null && platformView.getView() != null) {
                flutterView.removeView(platformView.getView());
            }
            platformView.onFlutterViewDetached();
        }
        flutterView = null;
    }

    public void onDetachedFromJNI() {
        detachFromView();
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).dispose();
        }
        views.clear();
        detach();
    }

    private void show(PlatformView platformView) {
        View view = platformView.getView();
        if (flutterView == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Flutter's own controller does not add the view straight into the Flutter view like this.
        // It shows the view through a virtual display, a texture layer or a hybrid-composition
        // wrapper, sized and placed from the width, height and offset the Dart side sends; this
        // stub ignores all of those values.
        flutterView.addView(view);
        platformView.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("create".equals(call.method)) {
            Integer id = call.argument("id");
            String viewType = call.argument("viewType");
            PlatformViewFactory factory = factories.get(viewType);
            if (id == null || factory == null || views.get(id) != null || context == null) {
                result.error("error", "Trying to create a platform view of unregistered type or id: " + viewType + " " + id, null);
                return;
            }
            byte[] params = call.argument("params");
            Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
            PlatformView platformView = factory.create(context, id, args);
            views.put(id, platformView);
            show(platformView);
            result.success(id);
        } else if ("dispose".equals(call.method)) {
            Object arguments = call.arguments;
            Integer id = arguments instanceof Integer ? (Integer) arguments : call.<Integer>argument("id");
            PlatformView platformView = id == null ? null : views.get(id);
            if (platformView == null) {
                result.error("error", "Disposing unknown platform view with id: " + id, null);
                return;
            }
            if (flutterView != null && platformView.getView() != null) {
                flutterView.removeView(platformView.getView());
                platformView.onFlutterViewDetached();
            }
            platformView.dispose();
            views.remove(id);
            result.success(null);
        } else {
            // Flutter's own controller also answers calls such as resize, offset, touch and
            // setDirection. This stub gives each of them a not-implemented reply.
            result.notImplemented();
        }
    }
}
