/*
 * Client for the user and consult endpoints, built on ApiService. Each public method makes a fresh
 * parameter map, fills it with string fields and passes it to the inherited get or post along with
 * the caller's callback. Results arrive only through that callback, and no state is kept between
 * calls.
 */
package com.quarinex.wdim.service;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.wdim.bean.WDIMConsultQuestion;

import java.util.HashMap;
import java.util.Map;

public class WDIMHttpService extends ApiService {

    /**
     * Returns a new empty map on each call, so parameters never leak from one request to the next.
     */
    private Map<String, String> creatParamsMap(){
        Map<String, String> params = new HashMap<>();
        return params;
    }

    //用户信息
    public void queryUserDetail(String uid, IKWApiClient.Callback callback){
        Map<String, String> params = creatParamsMap();
        // The same uid is sent as both the requester and the target, so this always queries the
        // caller's own profile; every "has_" flag is sent as the string "2".
        params.put("uid", uid);
        params.put("to_uid", uid);
        params.put("has_num", "2");
        params.put("has_hot_user", "2");
        params.put("has_relation", "2");
        params.put("has_credits", "2");
        params.put("has_baby", "2");
        get("http://users.sample.example/app/v1/users/userInfo", params, callback);
    }

    //查询咨询状态
    public void queryConsultStatus(String uid, String expertUid, IKWApiClient.Callback callback){
        Map<String, String> params = creatParamsMap();
        params.put("uid", uid);
        params.put("expert_uid", expertUid);
        get("http://consult.sample.example/app/v1/consult/info", params, callback);
    }
    //订单创建
    public void sumitOrder(String expertUid, IKWApiClient.Callback callback){
        Map<String, String> params = creatParamsMap();
        params.put("expert_uid", expertUid);
        // Unlike the other calls, order creation sends no uid, only the expert id.
        post("http://consult.sample.example/app/v1/order/create", params, callback);
    }
    //继续咨询
    public void goOnConsult(String uid, String consultId, String expertUid,
                            WDIMConsultQuestion consultQuestion, IKWApiClient.Callback callback){
        Map<String, String> params = creatParamsMap();
        params.put("uid", uid);
        params.put("consult_id", consultId);
        params.put("expert_uid", expertUid);
        // The question object is serialized to a JSON string with fastjson and sent as a single
        // form field, not as separate parameters.
        params.put("expertStartVo", JSONObject.toJSONString(consultQuestion));
        post("http://consult.sample.example/app/v1/consult/additionalAsk", params, callback);
    }

    //关闭咨询
    public void closeConsult(String uid, String expertUid, IKWApiClient.Callback callback){
        Map<String, String> params = creatParamsMap();
        params.put("uid", uid);
        params.put("expert_uid", expertUid);
        // Closing posts to the converse finish endpoint on the consult host, identified by uid and
        // expert id, with no consult id.
        post("http://consult.sample.example/app/v1/converse/finish", params, callback);
    }
}
