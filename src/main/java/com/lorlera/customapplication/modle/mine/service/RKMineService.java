/*
 * Retrofit interface for the mine module; each call returns an RxJava Observable of the parsed
 * response.
 */
package com.lorlera.customapplication.modle.mine.service;

import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse;
import com.lorlera.customapplication.modle.mine.model.RKMineCommissionDataResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Both requests are POSTs. The commission call sends no parameters, while the my-data-or-menu call
 * puts each map entry into the query string.
 */
public interface RKMineService {

    /**
     * 获取佣金金额信息
     */
    @POST("https://mall-api.example/rkhy/myDataManage/queryCommissionDataList.do")
    Observable<RKMineCommissionDataResponse> rkGetCommissionInfo();

    /**
     * 获取我的数据或菜单
     */
    @POST("https://mall-api.example/rkhy/myDataManage/queryMyCmsMenu.do")
    Observable<RKMineCmsMenuResponse> rkGetMyDataOrCms(@QueryMap Map<String, String> param);

}
