/*
 * Bundles the parameters of a user card lookup as plain strings;
 * KWIMUserUtil.kwObtainCurrentUserInfo reads only the uid and returns at once when it is empty, so
 * the scene type, business key, query-self value and app code play no part in that call.
 */
package com.quarinex.kidim.base.user;

/**
 * Asks the card of one user as seen in a chat and scene.
 */
public class KWUserRequest implements java.io.Serializable {
    private String uid;
    private String sceneType;
    private String businessKey;
    private String querySelf;
    private String appCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getQuerySelf() {
        return querySelf;
    }

    public void setQuerySelf(String querySelf) {
        this.querySelf = querySelf;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
