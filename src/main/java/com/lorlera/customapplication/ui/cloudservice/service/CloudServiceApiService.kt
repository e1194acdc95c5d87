/*
 * Retrofit interface that posts a form-encoded field map and suspends until the body is parsed
 * into CloudServiceRespModel.
 */
package com.lorlera.customapplication.ui.cloudservice.service

import com.lorlera.customapplication.ui.cloudservice.model.CloudServiceRespModel

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CloudServiceApiService {
    /**
     * The absolute URL overrides whatever base URL the creating Retrofit instance has.
     */
    @FormUrlEncoded
    @POST("https://cloud.example/kcsp-web/chatKf/storeUserAddTalk.do")
    suspend fun killOrder(@FieldMap map: Map<String, String>?): CloudServiceRespModel
}
