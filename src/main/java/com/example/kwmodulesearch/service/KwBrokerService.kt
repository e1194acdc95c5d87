/*
 * Retrofit coroutine calls for coupons: each sends the caller's map as URL query parameters and
 * returns the parsed model.
 */
package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.mvp.CouponModel
import com.example.kwmodulesearch.mvp.CouponReceiveModel
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 代金券相关接口
 */
interface KwBrokerService {
    @GET("https://broker.mall.example/broker/coupon/queryCouponDetailByComId.do")
    suspend fun getCouponDetail(@QueryMap params: Map<String, String>): CouponModel

    /**
     * This absolute URL takes the place of any Retrofit base URL for this call.
     */
    @GET("https://coc.mall.example/do")
    suspend fun receiveCoupon(@QueryMap params: Map<String, String>): CouponReceiveModel
}
