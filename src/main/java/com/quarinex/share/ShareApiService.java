/*
 * Sends the given parameters as a GET request to a fixed getKey endpoint through the inherited
 * ApiService helper, passing the callback along for the response.
 */
package com.quarinex.share;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.Map;

/**
 * @description 接口调用类
 */

public class ShareApiService extends ApiService {

    public void getKey(Map<String, String> reqMap, IKWApiClient.Callback callback) {
        String url = "http://activity.shop.example/activity/commercialInterface/getKey.do";
        get(url, reqMap, callback);
    }

}
