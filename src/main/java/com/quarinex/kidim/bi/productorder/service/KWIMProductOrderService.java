/*
 * Builds the request for an order's product list and posts it through ApiService to the
 * message-box product order URL, with the response going to the caller's callback.
 */
package com.quarinex.kidim.bi.productorder.service;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.cons.Constants;

import java.util.HashMap;
import java.util.Map;

public class KWIMProductOrderService extends ApiService {

    public void kwObtainProductOrderList(String orderId, IKWApiClient.Callback callback) {
        Map<String, String> request = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("uid", ChatManager.getInstance().getUserId());
        // Both fields are serialized with fastjson into one JSON string, which is sent as the
        // single form field requestVo.
        request.put("requestVo", JSON.toJSONString(params));
        // The callback is handed straight to ApiService.post, so parsing and threading follow that
        // base class.
        post(Constants.URL_MSG_BOX.URL_GET_PRODUCT_ORDER_LIST, request, callback);
    }
}
