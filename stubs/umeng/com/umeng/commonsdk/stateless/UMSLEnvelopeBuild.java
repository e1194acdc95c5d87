/*
 * Stand-in for UMSLEnvelopeBuild of Umeng's common SDK (not served): builds the "stateless" envelope in which
 * Umeng push reports its launch, registration and logs (the header: app key, channel, package, version, device;
 * the body under the report's name). The real SDK then queues it for Umeng's log server; no such sender is here,
 * so the envelope is only returned to the caller (which looks for "exception" in it).
 */
package com.umeng.commonsdk.stateless;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class UMSLEnvelopeBuild {

    public static Context mContext;

    public JSONObject buildSLBaseHeader(Context context) {
        JSONObject header = new JSONObject();
        try {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            header.put("package_name", app.getPackageName());
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    header.put("appkey", String.valueOf(meta.get("UMENG_APPKEY")));
                    header.put("channel", String.valueOf(meta.get("UMENG_CHANNEL")));
                }
                PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                header.put("app_version", pkg.versionName);
                header.put("version_code", pkg.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
                // the header then lacks the app's key and version
            }
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("device_model", Build.MODEL);
        } catch (JSONException e) {
            return null;
        }
        return header;
    }

    public JSONObject buildSLEnvelope(Context context, JSONObject header, JSONObject body, String name) {
        JSONObject envelope = new JSONObject();
        try {
            JSONObject head = new JSONObject(header == null ? "{}" : header.toString());
            head.put("st_name", name);
            envelope.put("header", head);
            envelope.put("content", body == null ? new JSONObject() : body);
        } catch (JSONException e) {
            return null;
        }
        return envelope;
    }
}
