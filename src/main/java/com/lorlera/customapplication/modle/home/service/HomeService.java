package com.lorlera.customapplication.modle.home.service;

import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.home.bean.HomeTopResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

/**
 * The requests are GET calls with no parameters; the response is delivered through the callback
 * typed to the matching bean.
 */
public class HomeService extends ApiService {

    public void pullHomeMenu(IKWApiClient.Callback<HomeMenuResponse> callback) {
        get("https://api.example/rkhy/personal/getHomePageMenu.do", null, callback);
    }

    /** The home top's CMS configuration: search bar, shortcuts, right menu, banners and style. */
    public void pullTopData(IKWApiClient.Callback<HomeTopResponse> callback) {
        get("https://cms-content.example/publish/997/rkhyHomeTop.json", null, callback);
    }

    public void pullMainMenuNumber(IKWApiClient.Callback<HomeMenuNumberResponse> callback) {
        get("https://api.example/rkhy/appUser/getMainMenuNumberAsync.do", null, callback);
    }
}
