/*
 * Fetches IM configuration with a plain GET and no parameters; as a direct ApiService subclass it
 * skips KWIMApiService's disable check.
 */
package com.quarinex.kidim.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

public class KWIMConfigService extends ApiService {
    public void kwUpdateIMConfigInfo(String url, IKWApiClient.Callback callback){
        get( url, null, callback);
    }
}
