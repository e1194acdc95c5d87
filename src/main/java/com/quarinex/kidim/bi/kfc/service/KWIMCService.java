/*
 * Builds request bodies for chat-server calls and hands them, with the caller's callback, to the
 * post method inherited from ApiService. Each method fills a request object or string map,
 * serialises it to JSON with fastjson and wraps that single JSON string under one form key before
 * posting to a URL from Constants or a literal. Session values such as user id, skey and app code
 * are read from the ChatManager singleton at call time, not cached here, so a call made before
 * they are set sends whatever those getters return then.
 */
package com.quarinex.kidim.bi.kfc.service;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.kidim.bi.kfc.modle.ChatOrderListRequest;
import com.quarinex.kidim.bi.kfc.order.KWIMChatOrderInfo;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.cons.Constants;
import com.quarinex.kidim.model.base.KWIMChatTResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * chat server api
 */
public class KWIMCService extends ApiService {

    /**
     * Paging, sort and session fields go into a typed ChatOrderListRequest rather than a map, and
     * the callback is typed so the response parses as a list of order infos.
     */
    public void getOrderList(int pageSize, int pageNo, int sortType, IKWApiClient.Callback<KWIMChatTResponse<List<KWIMChatOrderInfo>>> callback){
        ChatOrderListRequest params = new ChatOrderListRequest();
        params.setPageSize(pageSize);
        params.setPageNo(pageNo);
        params.setSortType(sortType);
        params.setUid(ChatManager.getInstance().getUserId());
        params.setSkey(ChatManager.getInstance().getSkey());

        Map<String, String> requestParams = new HashMap<>();
        // The server receives one form field whose value is the whole request as JSON, not one
        // field per parameter.
        requestParams.put("businessOrderRequestVo", JSON.toJSONString(params));

        post(Constants.URL.URL_CHATKF_USER_ORDER_LIST,  requestParams, callback);
    }


    /**
     * Reports an order-list query failure, tagged with the message id and business key; terminal
     * is always sent as "ANDROID".
     */
    public void reportQueryOrderListException2Nlp(String businessKey, String exceptionType, String msgId, IKWApiClient.Callback callback){
        Map<String, String> requestParams = new HashMap<>();
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("appCode", ChatManager.getInstance().getAppCode());
        paramsMap.put("fromUserId", ChatManager.getInstance().getUserId());
        paramsMap.put("terminal", "ANDROID");
        paramsMap.put("businessKey", businessKey);
        paramsMap.put("exceptionType", exceptionType);
        paramsMap.put("msgId", msgId);
        requestParams.put("reportExceptionRequestVo",  JSON.toJSONString(paramsMap));
        post("https://robot.example/k-robot/report/reportException4Nlp.do",
                requestParams,
                callback);
    }


    /**
     * The page size is always "10", so the caller pages only by moving start. Every value, start
     * included, is sent as a string inside the JSON.
     */
    public void kwQueryOrderList(int start, IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("uid", ChatManager.getInstance().getUserId());
        requestParamsMap.put("skey", ChatManager.getInstance().getSkey());
        requestParamsMap.put("start", String.valueOf(start));
        requestParamsMap.put("limit", "10");
        params.put("queryOrderRequestVo", JSON.toJSONString(requestParamsMap));
        post(Constants.URL.URL_GET_ORDER_LIST, params, callback);
    }


    /**
     * City code and coordinates are passed through as strings exactly as given, with no parsing or
     * range check here.
     */
    public void kwQueryStoreListByCityCode(String param_cityCode, String param_lat, String param_lng,
                                           IKWApiClient.Callback callback){
        Map<String, String> params = new HashMap<>();
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("cityCode", param_cityCode);
        requestParamsMap.put("lat", param_lat);
        requestParamsMap.put("lng", param_lng);
        params.put("queryStoreRequestVo", JSON.toJSONString(requestParamsMap));
        post(Constants.URL.URL_GET_STORE_LIST_BY_CITYCODE, params, callback);
    }

}
