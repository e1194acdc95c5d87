/*
 * Wraps three GET requests issued through the inherited ApiService get methods: the home city
 * list, award-code information and code type. Each call builds its query parameters and passes the
 * caller's callback through, so results arrive asynchronously in that callback.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.service;

import com.lorlera.customapplication.plugin.toolbox.codescan.util.Constants;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市列表及码信息查询接口
 *
 */
public class ConfigApiService extends ApiService{

    /**
     * Sends no parameters; the endpoint is fixed in Constants.
     */
    public void getHomeCityList(IKWApiClient.Callback resultCallback) {
        get(Constants.URL_HOME_ADDRESS, resultCallback);
    }

    //查询码信息
    public void queryAwardInfo(String empId, String nodeCode, String code, IKWApiClient.Callback callback) {
        // Four query parameters are sent. optFlag is always the fixed string "1", and the scanned
        // code goes out under the name verifyCode.
        Map<String, String> param = new HashMap<>(3);
        param.put("empId", empId);
        param.put("optFlag", "1");
        param.put("nodeCode", nodeCode);
        param.put("verifyCode", code);
        get(Constants.URL_QURRY_AWARD_INFO, param, callback);
    }

    /**
     * The scanned coupon code goes out as scanCustomCouponCode, alongside the entity ID.
     */
    public void queryCodeType(String docNo, String entityId, IKWApiClient.Callback callback){
        Map<String, String> param = new HashMap<>(3);
        param.put("scanCustomCouponCode", docNo);
        param.put("entityId", entityId);
        get(Constants.URL_QUERY_CODE_TYPE, param, callback);
    }
}
