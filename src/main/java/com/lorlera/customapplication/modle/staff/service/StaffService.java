/*
 * Builds query maps and sends GET requests for the staff area through the inherited get method,
 * which hands each parsed result to the caller's callback. The column and article requests both
 * carry the same fixed _platform_code and _business_tag values. Search passes the caller's request
 * string through unchanged as req. The home CMS call sends no parameters and asks for the raw body
 * as a String.
 */
package com.lorlera.customapplication.modle.staff.service;

import com.lorlera.customapplication.modle.staff.model.StaffCategoryArticleResponse;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryItem;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryResponse;
import com.lorlera.customapplication.modle.staff.model.StaffSearchResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.Map;

public class StaffService extends ApiService {

    /**
     * 获取栏目列表
     *
     * @param callback
     */
    public void getCategoryColumnList(IKWApiClient.Callback<StaffCategoryResponse> callback) {
        Map map = new HashMap();
        // Reads the uid from the signed-in account, so this expects an account to be present in
        // the KWInternal singleton when called.
        map.put("userId", KWInternal.getInstance().getAuthAccount().getUid());
        map.put("_platform_code", "1");
        map.put("_business_tag", "rkhyygzy");
        get("https://article-api.example/api/v1/category/categoryColumnList", map, callback);
    }

    /**
     * 搜索
     *
     * @param request
     * @param callback
     */
    public void gotoSearch(String request, IKWApiClient.Callback<StaffSearchResponse> callback) {
        Map map = new HashMap();
        map.put("req", request);
        get("https://search-api.example/eagle-web/search/query.do", map, callback);
    }

    public void getArticleList(int page, StaffCategoryItem.Column columnItem, IKWApiClient.Callback<StaffCategoryArticleResponse> callback) {
        Map map = new HashMap<String, String>();
        map.put("columnId", columnItem.getId());
        // The page number is sent as a string, and limitNum fixes the page size at 10 articles.
        map.put("page", "" + page);
        map.put("limitNum", "10");
        map.put("_platform_code", "1");
        map.put("_business_tag", "rkhyygzy");
        get("https://article-api.example/api/v2/article/list", map, callback);
    }

    /**
     * Passing null sends no query parameters, and the callback type makes the response arrive as
     * an unparsed String.
     */
    public void getStaffHomeCms(IKWApiClient.Callback<String> callback) {
        get("https://cms.example/publish/997/userguidehome.json", null, callback);
    }

}
