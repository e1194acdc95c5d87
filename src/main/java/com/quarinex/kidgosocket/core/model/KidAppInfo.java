package com.quarinex.kidgosocket.core.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The group socket's login: user id, room (group) id and its password, plus any extra parameters
 * the caller adds; sent as the init frame's JSON body.
 */
public class KidAppInfo {

    private Long uid;
    private String rid;
    private String pwd;
    private Map<String, Object> paramObj;

    public KidAppInfo(Long uid, String rid, String pwd, Map<String, Object> paramObj) {
        this.uid = uid;
        this.rid = rid;
        this.pwd = pwd;
        this.paramObj = paramObj;
    }

    public String serialise() {
        JSONObject json = new JSONObject(true);
        json.put("uid", uid);
        json.put("rid", rid);
        json.put("pwd", pwd);
        if (paramObj != null) {
            json.putAll(paramObj);
        }
        return json.toJSONString();
    }
}
