/*
 * Retrofit service with one suspend GET call; its absolute annotation URL replaces any base URL
 * and the map becomes query parameters.
 */
package com.lorlera.customapplication.ui.customlisttogether.service

import com.lorlera.customapplication.ui.customlisttogether.model.RKAddCommodityModel

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RKCustomListTogetherService {
    @GET("https://storeapp.example/dstore/commodityManage/addCommodity.do")
    suspend fun addCommodity(@QueryMap map: Map<String, String>): RKAddCommodityModel
}
