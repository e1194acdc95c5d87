/*
 * Declares Retrofit endpoints that send form-encoded POSTs to absolute URLs: one loads an order's
 * detail, and two cancel an order. Each map entry becomes one form field.
 */
package com.lorlera.customapplication.ui.childbutler.service

import com.lorlera.customapplication.ui.childbutler.RKGrabBillModel
import com.quarinex.component.base.RespModel

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RKGrabBillService {
    @FormUrlEncoded
    @POST("https://orders.service.example/octopus-web/api/emporder/getOrderDetail.do")
    suspend fun getOrderDetail(@FieldMap map: Map<String, String>): RKGrabBillModel
    @FormUrlEncoded
    @POST("https://orders.service.example/octopus-web/api/dispatcher/killOrder.do")
    suspend fun killOrder(@FieldMap map: Map<String?, String?>?): RespModel
    /**
     * This calls the same cancel URL as killOrder, but returns an RxJava Observable instead of
     * suspending.
     */
    @FormUrlEncoded
    @POST("https://orders.service.example/octopus-web/api/dispatcher/killOrder.do")
    fun killOrder1(@FieldMap map: Map<String?, String?>?): Observable<RespModel>
}
