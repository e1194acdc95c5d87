/*
 * Issues the app's main-screen requests through the inherited get and post helpers: tab layout,
 * alert popup, version check, share key, app config and taking the employee offline. Each method
 * makes exactly one call and hands the parsed reply to the caller's callback. The class keeps no
 * fields, so the calls are independent and can be made in any order.
 */
package com.lorlera.customapplication.modle.main.service;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.main.model.AlertResponse;
import com.lorlera.customapplication.modle.main.model.AppConfigResponseKT;
import com.lorlera.customapplication.modle.main.model.TabCmsResponse;
import com.lorlera.customapplication.modle.share.RequestShareKeyBean;
import com.lorlera.customapplication.modle.share.model.ShareKeyResponse;
import com.lorlera.customapplication.modle.upgrade.model.VersionInfoResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class AppService extends ApiService {

    public AppService() {

    }

    /**
     * Passes no parameter map; everything the request needs is in its address.
     */
    public void pullTabData(IKWApiClient.Callback<TabCmsResponse> callback) {
        get("https://member-service.example/rkhy/appUser/getTab.do", null, callback);
    }

    public void pullAlertData(IKWApiClient.Callback<AlertResponse> callback) {
        get("https://member-service.example/rkhy/notice/getAlertWin.do", null, callback);
    }

    // takes the employee offline from the pregnancy consults (on log out); the answer is read for success only
    public void offlinePregnantState(IKWApiClient.Callback<BaseResponse> callback) {
        // This is the only POST without a parameter map; every other request here is a GET.
        post("https://orders.service.example/octopus-web/api/dispatcher/offline.do", null, callback);
    }

    //check新版本号
    public void checkNewAppInfo(IKWApiClient.Callback<VersionInfoResponse> callback) {
        get("https://member-service.example/rkhy/version/queryNewVersion.do"
                        + "?type=0",
                null,
                callback);
    }

    //获取分享key
    public void getShareKey(RequestShareKeyBean bean, IKWApiClient.Callback<ShareKeyResponse> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // The whole bean is serialised by fastjson into one JSON string under the key jsonobj, not
        // sent field by field.
        map.put("jsonobj", JSON.toJSONString(bean));
        get("https://activity-service.example/activity/commercialInterface/getKey.do", map, callback);
    }

    //获取app配置
    public void getAppConfig(IKWApiClient.Callback<AppConfigResponseKT> callback) {
        get("https://cms-content.example/publish/997/appConfig.json", null, callback);
    }
}
