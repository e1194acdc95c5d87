/*
 * Wraps the shared ApiService so that every post and get made through it is dropped while
 * KWIMUtils.kwIWantDisableIM() returns true.
 */
package com.quarinex.kidim.service;

import com.quarinex.component.function.net.ApiClientOptions;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.kidim.util.KWIMUtils;

import java.util.Map;

public class KWIMApiService extends ApiService {
    @Override
    public void post(Object tag, String url, Map<String, String> params, ApiClientOptions argOpt, IKWApiClient.Callback callback) {
        // Returning before super means no request is sent and the callback is never called, so
        // callers waiting on it get no result.
        if (KWIMUtils.kwIWantDisableIM()){
            return;
        }

        super.post(tag, url, params, argOpt, callback);
    }

    @Override
    public void get(Object tag, String url, Map<String, String> params, ApiClientOptions argOpt, IKWApiClient.Callback callback) {
        if (KWIMUtils.kwIWantDisableIM()){
            return;
        }
        super.get(tag, url, params, argOpt, callback);
    }

}
