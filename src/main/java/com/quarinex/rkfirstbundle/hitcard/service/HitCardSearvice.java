/*
 * Wraps the clock-in screen's three network calls on top of ApiService's get and post, each
 * handing the caller's callback the typed reply. Clock-in is a post that also attaches a device
 * id. The record and distance queries are gets, and the record query sends no parameters. The
 * device id is read from shared preferences, or taken from DeviceUtil and saved there the first
 * time, so later clock-ins send the same value.
 */
package com.quarinex.rkfirstbundle.hitcard.service;

import android.text.TextUtils;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.rkfirstbundle.hitcard.model.HitCardResponse;
import com.quarinex.rkfirstbundle.hitcard.model.SelCardDisResponse;
import com.quarinex.rkfirstbundle.hitcard.model.SelCardResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The clock-in screen's calls: clock in (the location token, the device's token2 and the allowed
 * radius, with the device id kept for it), today's records, and the distance to the store.
 */
public class HitCardSearvice extends ApiService {

    public void hitCard(String token, String token2, String radia, IKWApiClient.Callback<HitCardResponse> cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("token2", token2);
        params.put("radia", radia);
        // Every clock-in sends the fixed type "0"; callers of this method cannot change it.
        params.put("type", "0");
        SharePreferenceUtil prefs = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
        String device = prefs.getHitCardDeviceId();
        // A null or empty stored id falls back to DeviceUtil's id and stores it. Later calls then
        // reuse the saved value even if DeviceUtil would answer differently.
        if (TextUtils.isEmpty(device)) {
            device = DeviceUtil.getInstance().getDeviceId();
            prefs.setHitCardDeviceId(device);
        }
        params.put("device", device);
        this.post("https://service.example/rkhy/stamp/newPunCard.do", params, cb);
    }

    /** Today's first and last clock-in of the signed-in employee. */
    public void qryHitRecord(IKWApiClient.Callback<SelCardResponse> cb) {
        // An empty map is passed instead of null, so the request carries no query parameters.
        this.get("https://service.example/rkhy/stamp/selPunCard.do", new HashMap<String, String>(), cb);
    }

    public void qryDistance(String longitude, String latitude, IKWApiClient.Callback<SelCardDisResponse> cb) {
        Map<String, String> params = new HashMap<String, String>();
        // Coordinates are sent as the caller's strings, unconverted, so their format is set by the
        // caller.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        this.get("https://service.example/rkhy/stamp/qryDistance.do", params, cb);
    }
}
