/*
 * Requests a command code by posting form fields. The absolute URL in @POST takes the place of any
 * Retrofit base URL.
 */
package com.quarinex.kwmoduleshare.service

import com.quarinex.kwmoduleshare.model.KwCommandCodeRespModel
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 生成口令码
 */
interface KwCommandCodeService {
    @FormUrlEncoded
    @POST("https://watchword.vendor.example/watchword/generate")
    suspend fun generateWatchWord(@FieldMap params: Map<String, String>): KwCommandCodeRespModel
}
