/*
 * Retrofit suspend calls for the cart, so each must run in a coroutine, and a failed request
 * surfaces as a thrown exception. Each operation exists twice, on a cart path and an offcart path,
 * and the caller picks one.
 */
package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.CartBaseInfo
import com.example.kwmodulesearch.model.CartDetailResModel
import com.example.kwmodulesearch.model.CartMiniData
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 购物车接口：加车、迷你购物车数量、购物车查询（登录与未登录各一）
 */
interface KwCartService {

    @FormUrlEncoded
    @POST("https://cart.mall.example/cart/add")
    suspend fun kwAdd2Cart(@FieldMap params: Map<String, String>): CartDetailResModel

    @FormUrlEncoded
    @POST("https://cart.mall.example/offcart/add")
    suspend fun kwOffAdd2Cart(@FieldMap params: Map<String, String>): CartDetailResModel

    @GET("https://cart.mall.example/cart/mini")
    suspend fun kwGetMiniCartData(@QueryMap params: Map<String, String>): CartMiniData

    @GET("https://cart.mall.example/offcart/mini")
    suspend fun kwGetOffMiniCartData(@QueryMap params: Map<String, String>): CartMiniData

    @GET("https://cart.mall.example/cart/query")
    suspend fun kwQueryOnlineCartData(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): CartBaseInfo

    @GET("https://cart.mall.example/offcart/query")
    suspend fun kwQueryOfflineCartData(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): CartBaseInfo
}
