/*
 * Declares Retrofit suspend calls for the auto-share flow. Three GET calls go to fixed absolute
 * URLs, send a caller-built query map, and return parsed response models. A form POST sends a
 * single url field to an address the caller supplies.
 */
package com.lorlera.customapplication.auto.service

import com.lorlera.customapplication.auto.model.RkQyWxMiniBgResponse
import com.lorlera.customapplication.auto.model.RkQyWxMiniCodeResponse
import com.lorlera.customapplication.auto.model.RkQyWxShareKeyResponse
import com.quarinex.materiallibrary.model.ConvertUrlModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface KwAutoShareApiServiceKt {

    /**
     * An absolute URL in the annotation overrides the service's base URL for this call.
     */
    @GET("http://pic-service.example/pic/shareImage")
    suspend fun getMiniBackground(@QueryMap params: Map<String, String>): RkQyWxMiniBgResponse

    @GET("https://mall-backend.example/share/shareKey/getKey.do")
    suspend fun kwQueryShareKey(@QueryMap params: Map<String, String>): RkQyWxShareKeyResponse

    @GET("http://qrcode-service.example/i/v1/qrcode/new/qrcode")
    suspend fun kwQueryMiniCode(@QueryMap params: Map<String, String>): RkQyWxMiniCodeResponse

    @Headers("Cookie:t=mmzshare")
    @FormUrlEncoded
    @POST
    suspend fun getShortUrl(@Url requestUrl: String, @Field("url") url: String): ConvertUrlModel

}
