/*
 * Coroutine calls that return raw bodies: a poster image built from form fields, and a
 * mini-program code image posted to a full address.
 */
package com.quarinex.kwmoduleshare.service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 协程版：海报图片和小程序码图片
 */
interface KwWxApiServiceKt {
    @FormUrlEncoded
    @POST("https://digital.vendor.example/pic/v2/shareImage/posterImageV2")
    suspend fun getPostBackground(@FieldMap params: MutableMap<String?, String?>): ResponseBody

    @POST
    suspend fun kwQueryMiniCode(@Url url: String, @Body body: RequestBody): ResponseBody
}
