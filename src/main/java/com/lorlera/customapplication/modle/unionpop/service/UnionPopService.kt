/*
 * Retrofit interface with three suspend calls, each with an absolute URL that overrides any base
 * URL. The two POST calls send the caller's map as form fields, and the GET call takes no
 * arguments.
 */
package com.lorlera.customapplication.modle.unionpop.service

import com.lorlera.customapplication.modle.unionpop.model.UnionPopClickReportModel
import com.lorlera.customapplication.modle.unionpop.model.UnionPopCmsConfig
import com.lorlera.customapplication.modle.unionpop.model.UnionPopQueryModel

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UnionPopService {
    /**
     * Each map entry becomes one form-encoded field in the request body.
     */
    @FormUrlEncoded
    @POST("https://msgbox.shop.example/msgbox-web/outer/bsInterface/queryBombScreen.do")
    suspend fun queryPop(@FieldMap params: Map<String, String>): UnionPopQueryModel

    @GET("https://cms.shop.example/publish/997/globalPopConfig.json")
    suspend fun unionPopCms(): UnionPopCmsConfig

    @FormUrlEncoded
    @POST("https://msgbox.shop.example/msgbox-web/outer/bsInterface/clickReport.do")
    suspend fun clickReport(@FieldMap params: Map<String, String>): UnionPopClickReportModel
}
