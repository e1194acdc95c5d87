/*
 * Wraps chat endpoints around ApiService.get. Each method puts its arguments into a string map,
 * turning numbers into strings by concatenation, and hands the map, the endpoint and a typed
 * callback to the base class. The callback's type parameter sets which response class is delivered
 * to it. The two list calls page with start and rows and always add flag=android. No state is kept
 * between calls.
 */
package com.lorlera.customapplication.modle.chat.service;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.chat.bean.CallHistoryResponse;
import com.lorlera.customapplication.modle.chat.bean.IMMessageNumResponse;
import com.lorlera.customapplication.modle.chat.bean.KWOrganizationStructureResponse;
import com.lorlera.customapplication.modle.chat.bean.NoticeListResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class ChatService extends ApiService {



    /**
     * start is the page number the caller passes (TelFragment passes 1-based pages) and rows is
     * the page size. For example, start 2 with rows 20 sends start=2, rows=20 and flag=android.
     */
    public void callHistoryList(int start, int rows, IKWApiClient.Callback<CallHistoryResponse> callback) {
        Map<String, String> params = new HashMap<>();

        params.put("start",  "" + start);
        params.put("rows",   "" + rows);
        params.put("flag",   "android");

        this.get("https://chat.example/rkhy/getMsg/getCallHistory.do", params, callback);

    }

    public void getNoticeList(int start, int rows, IKWApiClient.Callback<NoticeListResponse> callback) {
        Map<String, String> params = new HashMap<>();

        params.put("start",  "" + start);
        params.put("rows",   "" + rows);
        params.put("flag",   "android");

        this.get("https://chat.example/rkhy/getMsg/getNotic.do", params, callback);

    }

    /**
     * Passes null instead of a parameter map, so this request carries no query parameters of its
     * own.
     */
    public void getNum(IKWApiClient.Callback<IMMessageNumResponse> callback) {
        this.get("https://chat.example/rkhy/getMsg/getCallAndNoticCount.do", null, callback);
    }


    /**
     * msgType is sent unchanged as the only parameter.
     */
    public void signMessageRead(String msgType, IKWApiClient.Callback<BaseResponse> callback) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("msgType", msgType);
        this.get("https://chat.example/rkhy/getMsg/setIsReadMsgByMsgType.do", mapParams, callback);
    }



    /**
     * One level of the organization tree: the employees and sub-departments of the department
     * pkNewdeptdoc; an empty key asks for the user's own level.
     */
    public void getOrgInfo(String pkNewdeptdoc, IKWApiClient.Callback<KWOrganizationStructureResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pkNewdeptdoc", pkNewdeptdoc);
        this.get("https://chat.example/rkhy/getMsg/getOrgInfo.do", params, callback);
    }

}
