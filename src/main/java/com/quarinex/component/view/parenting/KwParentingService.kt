package com.quarinex.component.view.parenting

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * <p>Title:KwParentingService</p>
 * <p>Desription:家长提醒的API</p>
 */
interface KwParentingService {
    /**
     * 查订单状态
     */
    @GET("http://octopus.shop.example/octopus-web/api/emporder/getExistOrderDetail.do")
    suspend fun queryParentingStatus(@QueryMap map: MutableMap<String, String>): KwParentingResponseModel?
}
