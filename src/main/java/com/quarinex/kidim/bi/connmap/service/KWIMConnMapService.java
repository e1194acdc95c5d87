/*
 * Builds request parameters for the contact-map endpoints and passes each one to the inherited
 * post along with the caller's callback, whose type selects the response class. Most calls wrap a
 * request object as a JSON string under a single form key; the department list sends no
 * parameters.
 */
package com.quarinex.kidim.bi.connmap.service;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.kidim.bi.connmap.module.KWIMContactsGroupRequest;
import com.quarinex.kidim.bi.connmap.module.KWIMContactsGroupResponse;
import com.quarinex.kidim.bi.connmap.module.KWIMContacttServiceListRequest;
import com.quarinex.kidim.bi.connmap.module.KWIMContacttServiceListResponse;
import com.quarinex.kidim.bi.connmap.module.KWIMOwnerParentingAdviserResponse;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentDetailResponse;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentsResponse;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.cons.Constants;
import com.quarinex.kidim.service.KWIMApiService;

import java.util.HashMap;
import java.util.Map;

public class KWIMConnMapService extends KWIMApiService {
    public void kwGetDepartmentsList(IKWApiClient.Callback<KWIMtDepartmentsResponse> callback) {
        // Parameters are null because this request carries no arguments.
        post(Constants.URL.URL_GET_DEPARTMENTS_LIST, null, callback);
    }

    /**
     * Sends a JSON object with the keys departmentsCode, start and limit under
     * queryExpertRequestVo. All values are strings, and start and limit are fixed here rather than
     * taken as arguments.
     */
    public void kwGetExperList(String departmentCode, IKWApiClient.Callback<KWIMtDepartmentDetailResponse> callback) {

        ArrayMap<String, String> requestMap = new ArrayMap<>();
        requestMap.put("departmentsCode", departmentCode);
        requestMap.put("start", "1");
        requestMap.put("limit", "10000");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("queryExpertRequestVo", JSON.toJSONString(requestMap));
        post(Constants.URL.URL_GET_EXPERT_LIST, paramMap, callback);
    }


    /**
     * The two kwGetContactMapService overloads are chosen by the static type of the request and
     * differ in form key, URL and response type.
     */
    public void kwGetContactMapService(KWIMContacttServiceListRequest request, IKWApiClient.Callback<KWIMContacttServiceListResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("queryServiceRequestVo", JSON.toJSONString(request));
        post(Constants.URL.URL_GET_CONTACTMAP_SERVICE, paramMap, callback);

    }


    public void kwQUeryOwnerParentingAdviser(IKWApiClient.Callback<KWIMOwnerParentingAdviserResponse> callback) {
        ArrayMap<String, String> requestMap = new ArrayMap<>();
        // The user id is read from ChatManager at call time rather than passed in by the caller.
        requestMap.put("userId", ChatManager.getInstance().getUserId());// 用户id
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("queryServiceRequestVo", JSON.toJSONString(requestMap));
        post(Constants.URL.URL_QUERY_OWNER_PARENTING_ADVISER, paramMap, callback);
    }

    public void kwGetContactMapService(KWIMContactsGroupRequest request, IKWApiClient.Callback<KWIMContactsGroupResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("queryContactsGroupRequestVo", JSON.toJSONString(request));
        post(Constants.URL.URL_GET_CONTACT_GROUP_LIST, paramMap, callback);
    }
}
