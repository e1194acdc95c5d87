/*
 * Wraps the mass-send HTTP endpoints. Each method serializes its request model to a JSON string
 * with fastjson and stores it as the only entry of a string map under a single form key. It then
 * hands that map, an endpoint from Constants.URL and the caller's callback to the inherited post.
 * The methods share no state, so they can be called in any order.
 */
package com.quarinex.kidim.bi.massend.service;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.ApiService;
import com.quarinex.kidim.bi.massend.model.KWGroupSendRequest;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsgResponse;
import com.quarinex.kidim.bi.massend.model.KWMassContactIdListResponse;
import com.quarinex.kidim.bi.massend.model.KWMassContactIdListsRequestParam;
import com.quarinex.kidim.bi.massend.model.KWMassListQueryRequestParam;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumRequestParam;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumResponse;
import com.quarinex.kidim.cons.Constants;

import java.util.HashMap;
import java.util.Map;

public class KWMASSHttpService extends ApiService {
    /**
     * Unlike the query methods below, this one takes the untyped client callback, so the caller
     * handles the raw reply instead of a parsed response model.
     */
    public void kwGroupSendMsg(KWGroupSendRequest body, IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap();
        params.put("groupSendRequestVo", JSON.toJSONString(body));
        post(Constants.URL.URL_GROUP_SEND_MSG, params, callback);
    }

    public void kwQueryGroupSendList(KWMassListQueryRequestParam body, SimpleCallback<KWMassChatMsgResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupSendRequestVo", JSON.toJSONString(body));
        post(Constants.URL.URL_GET_GROUP_SEND_LIST, params, callback);
    }

    /**
     * This is the only endpoint that uses the key groupSendNumRequestVo. The other three all send
     * their body under groupSendRequestVo, so a new endpoint must use whichever key its server
     * side expects.
     */
    public void kwQueryGroupSendNum(KWMassSendNumRequestParam body, SimpleCallback<KWMassSendNumResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupSendNumRequestVo", JSON.toJSONString(body));
        post(Constants.URL.URL_GET_GROUP_SEND_NUMBER, params, callback);
    }

    public void kwQueryContactIdList(KWMassContactIdListsRequestParam body, SimpleCallback<KWMassContactIdListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupSendRequestVo", JSON.toJSONString(body));
        post(Constants.URL.URL_GET_CONTACT_IDLIST, params, callback);
    }

}
