package com.quarinex.kidsocket.core.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The app's identity sent in the init (login) frame: app code, device token, customer (user) id
 * and app version; IM adds its site user, site token and tenant.
 */
public class KidAppInfo {

    private String appCode;
    private String deviceToken;
    private String customerId;
    private String appVersion;
    private String siteUserId;
    private String siteToken;
    private String tenantNo;

    public KidAppInfo(String appCode, String deviceToken, String customerId, String appVersion) {
        this.appCode = appCode;
        this.deviceToken = deviceToken;
        this.customerId = customerId;
        this.appVersion = appVersion;
    }

    public KidAppInfo(String appCode, String deviceToken, String customerId, String appVersion,
                      String siteUserId, String siteToken, String tenantNo) {
        this(appCode, deviceToken, customerId, appVersion);
        this.siteUserId = siteUserId;
        this.siteToken = siteToken;
        this.tenantNo = tenantNo;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * The init frame's body: a JSON object of the fields that are set.
     */
    public String serialise() {
        JSONObject json = new JSONObject(true);
        json.put("appCode", appCode);
        json.put("deviceToken", deviceToken);
        json.put("customerId", customerId);
        json.put("appVersion", appVersion);
        json.put("siteUserId", siteUserId);
        json.put("siteToken", siteToken);
        json.put("tenantNo", tenantNo);
        return json.toJSONString();
    }
}
