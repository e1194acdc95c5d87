/*
 * Retrofit calls for inventory activity data: the two suspend GETs send their map as query
 * parameters, while the POST sends its map as form fields and returns an RxJava Observable that
 * issues the request only when subscribed.
 */
package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.KwAdd2DetailModel
import com.example.kwmodulesearch.model.KwGetDetailCountModel
import com.example.kwmodulesearch.model.KwGetDetailModel
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 订阅相关api接口
 */
interface KwDigitalService {

    @GET("https://digital.mall.example/event/activity/inventoryLatestInfo")
    suspend fun getDetailId(@QueryMap  params: Map<String, String>): KwGetDetailModel

    @GET("https://digital.mall.example/event/activity/inventoryProductNum")
    suspend fun getDetailCount(@QueryMap  params: Map<String, String>): KwGetDetailCountModel

    @FormUrlEncoded
    @POST("https://digital.mall.example/event/activity/addInventoryProduct")
    fun  add2Detail(@FieldMap params:Map<String,String>):Observable<KwAdd2DetailModel>

}
