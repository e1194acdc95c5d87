package com.quarinex.ab;

import android.text.TextUtils;

import com.quarinex.component.function.ccs.IKWABGrayManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gray release of urls by the config centre's AB data: a JSON array of rules
 * {"type": "h5" | "router" | "pagelayout", "url": ..., "grayUrl": ..., "app": ..., "minVersion": ...,
 * "params": {...}}. A url that starts with a rule's url of the asked type is hit when the rule's app
 * (if any) is this app, its minVersion (if any) is not above this version, and each of its params
 * equals what was set with kwSetParams; the hit url has that start replaced by grayUrl, the rest kept.
 * The first rule hit wins; a url that hits none comes back unchanged.
 */
public class KWABGrayManager implements IKWABGrayManager {

    private final String appname;
    private final int versionCode;
    private final Map<String, String> params = new HashMap<>();
    private volatile JSONArray rules = new JSONArray();

    private KWABGrayManager(Builder builder) {
        appname = builder.appname;
        versionCode = builder.versionCode;
    }

    @Override
    public String kwGetHitH5Url(String url) {
        return hit("h5", url);
    }

    @Override
    public String kwGetHitRouterUrl(String url) {
        return hit("router", url);
    }

    @Override
    public String kwGetHitPageLayoutUrl(String url) {
        return hit("pagelayout", url);
    }

    @Override
    public void kwSetABData(String json) {
        try {
            kwSetABData(new JSONArray(json));
        } catch (JSONException | NullPointerException e) {
            kwSetABData(new JSONArray());
        }
    }

    public void kwSetABData(JSONArray dataArray) {
        rules = dataArray == null ? new JSONArray() : dataArray;
    }

    public void kwSetParams(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    private String hit(String type, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        JSONArray current = rules;
        for (int i = 0; i < current.length(); i++) {
            JSONObject rule = current.optJSONObject(i);
            if (rule == null || !type.equals(rule.optString("type"))) {
                continue;
            }
            String from = rule.optString("url");
            String to = rule.optString("grayUrl");
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || !url.startsWith(from) || !matches(rule)) {
                continue;
            }
            return to + url.substring(from.length());
        }
        return url;
    }

    private boolean matches(JSONObject rule) {
        String app = rule.optString("app");
        if (!TextUtils.isEmpty(app) && !app.equalsIgnoreCase(appname)) {
            return false;
        }
        if (rule.optInt("minVersion", 0) > versionCode) {
            return false;
        }
        JSONObject wanted = rule.optJSONObject("params");
        if (wanted != null) {
            synchronized (params) {
                for (java.util.Iterator<String> keys = wanted.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!TextUtils.equals(wanted.optString(key), params.get(key))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static class Builder {
        private String appname;
        private int versionCode;

        public Builder setAppname(String appname) {
            this.appname = appname;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public KWABGrayManager build() {
            return new KWABGrayManager(this);
        }
    }
}
