/*
 * Sends two server requests through the inherited ApiService helpers: a POST that records a card
 * hit and a GET that asks for a distance from a pair of coordinates. Both answer asynchronously
 * through the callback the caller passes in. hitCard adds a device id read from shared
 * preferences. When none is stored yet, it takes the id from DeviceUtil once and saves it, so
 * later hits send the same value.
 */
package com.lorlera.customapplication.ui.rkhy.service;

import android.text.TextUtils;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.ui.rkhy.model.HitCardResponse;
import com.lorlera.customapplication.ui.rkhy.model.SelCardDisResponse;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class HitCardSearvice extends ApiService {
    public void hitCard(String token, String token2, String radia, IKWApiClient.Callback<HitCardResponse> cb) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("token2", token2);
        params.put("radia", radia);
        // hitCard always sends type as "0"; only the two tokens, radia and the device id vary
        // between calls.
        params.put("type", "0");

        // A new SharePreferenceUtil is built for the read and another for the write; both use the
        // application context from AppContextWrapper.
        String deviceId4Performance = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).getHitCardDeviceId();
        if(TextUtils.isEmpty(deviceId4Performance)){
            deviceId4Performance = DeviceUtil.getInstance().getDeviceId();
            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).setHitCardDeviceId(deviceId4Performance);
        }
        params.put("device", deviceId4Performance);

        this.post("https://service.example/rkhy/stamp/newPunCard.do", params, cb);
    }

    public void qryDistance(String longitude, String latitude, IKWApiClient.Callback<SelCardDisResponse> cb) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("longitude", longitude);
        params.put("latitude", latitude);

        this.get("https://service.example/rkhy/stamp/qryDistance.do", params, cb);
    }
}
