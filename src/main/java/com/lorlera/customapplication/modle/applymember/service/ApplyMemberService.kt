/*
 * Declares Retrofit suspend endpoints for work-chat QR codes, place lookup by coordinate, medical
 * channels and rights lists. Each annotation holds a full URL, which Retrofit uses in place of the
 * client's base URL. Callers pass their parameters as string-keyed maps, plus a JSON body for the
 * two work-chat calls.
 */
package com.lorlera.customapplication.modle.applymember.service

import com.lorlera.customapplication.modle.applymember.model.ApplyRightResponse
import com.lorlera.customapplication.modle.applymember.model.MedicalChannelResp
import com.lorlera.customapplication.modle.applymember.model.PlaceByCoorResp
import com.lorlera.customapplication.modle.applymember.model.WorkChatQrCodeResp
import com.lorlera.customapplication.modle.applymember.service.body.WorkChatDelRequestBody
import com.lorlera.customapplication.modle.applymember.service.body.WorkChatQrRequestBody
import com.quarinex.component.base.RespModel
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Stops Kotlin from writing Map<String, Any> as a wildcard type in the JVM signatures, since
 * Retrofit rejects wildcard parameter types.
 */
@JvmSuppressWildcards
interface ApplyMemberService {

    @POST("https://workchat.example/workchat-business/web/b/v1/rkhy/acquistion_qrcode")
    suspend fun createWorkChatQrCode(@Body body: WorkChatQrRequestBody, @QueryMap map: Map<String, Any>): WorkChatQrCodeResp

    @POST("https://workchat.example/work-wechat/b/v1/delete-contactme")
    suspend fun deleteWorkChatQrCode(
        @Body body: WorkChatDelRequestBody,
        @QueryMap map: Map<String, Any>
    ): RespModel

    /**
     * Retrofit requires FormUrlEncoded whenever FieldMap is used; the map is then sent as a form
     * body instead of a query string.
     */
    @FormUrlEncoded
    @POST("https://shopgrid.example/shopgrid-web/outer/external/queryPlaceByCoordinate.do")
    suspend fun queryPlaceByCoordinate(@FieldMap map: Map<String, Any>): PlaceByCoorResp

    @GET("https://user.example/user/GetRegisterBustype")
    suspend fun getMedicalChannels(@QueryMap map: Map<String, Any>): MedicalChannelResp

    @GET("https://user.example/preference/GetRightsList")
    suspend fun queryRightInfo(@QueryMap map: Map<String, Any>): ApplyRightResponse
}
