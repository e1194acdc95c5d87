package com.idlefish.flutterboost.containers;

import android.app.Activity;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.flutter.embedding.android.FlutterFragment;

/**
 * The app's FlutterBoost container fragment with a switch: with FlutterBoost on, the page runs on
 * FlutterBoost's shared engine, which stays alive after the page and is attached to the page's
 * activity while it shows; off, it is a plain FlutterFragment with the engine its arguments name.
 */
public class KidFlutterBoostFragment extends FlutterFragment {
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_URL_PARAM = "url_param";
    protected static final String EXTRA_UNIQUE_ID = "unique_id";

    protected boolean enableFlutterBoost = false;
    private final String defaultUniqueId = UUID.randomUUID().toString();

    public void enableFlutterBoost(boolean enable) {
        this.enableFlutterBoost = enable;
    }

    public String getUniqueId() {
        return getArguments().getString(EXTRA_UNIQUE_ID, defaultUniqueId);
    }

    public String getUrl() {
        return getArguments().getString(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Map<String, Object> params = (Map<String, Object>) getArguments().getSerializable(EXTRA_URL_PARAM);
        return params != null ? params : new HashMap<String, Object>();
    }

    @Override
    public String getCachedEngineId() {
        return enableFlutterBoost ? FlutterBoost.ENGINE_ID : super.getCachedEngineId();
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return !enableFlutterBoost && super.shouldAttachEngineToActivity();
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return !enableFlutterBoost && super.shouldDestroyEngineWithHost();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (enableFlutterBoost && activity != null && getFlutterEngine() != null) {
            getFlutterEngine().getActivityControlSurface().attachToActivity(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enableFlutterBoost && getFlutterEngine() != null) {
            getFlutterEngine().getActivityControlSurface().detachFromActivity();
        }
    }
}
