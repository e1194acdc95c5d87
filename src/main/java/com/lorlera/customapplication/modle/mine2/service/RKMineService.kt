/*
 * Declares Retrofit suspend calls, each parsing one reply type from a fixed absolute URL, except
 * rkGetCompanyWX, whose target the caller passes in. Maps marked @QueryMap go into the URL query
 * string even on POST, while rkQueryTotalAccount posts its map as form fields.
 */
package com.lorlera.customapplication.modle.mine2.service

import com.lorlera.customapplication.modle.mine2.model.RKMineCMSConfigResponse
import com.lorlera.customapplication.modle.mine2.model.RKMineCmsMenuResponse
import com.lorlera.customapplication.modle.mine2.model.RKMineCommissionDataResponse
import com.lorlera.customapplication.modle.mine2.model.RkMineCompanyWXResponse
import com.lorlera.customapplication.modle.mine2.model.RkMineEmpAccountResponse
import com.lorlera.customapplication.modle.mine2.model.RkQueryTotalIncomeResp
import com.lorlera.customapplication.modle.mine2.model.RkhyMineBadgeNumResponse
import com.lorlera.customapplication.ui.rkhy.model.RkhyChildConsultantModel

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RKMineService {

    /**
     * Map entries become URL query parameters; no form fields are sent.
     */
    @POST("https://emptask.retail.example/lark-task-web/api/badge/getTotalBadgeNum.do")
    suspend fun rkGetBadgeNum(@QueryMap params: Map<String, String>): RkhyMineBadgeNumResponse

    @POST("https://rkhy.retail-main.example/rkhy/myDataManage/queryCommissionDataList.do")
    suspend fun rkGetCommissionInfo(): RKMineCommissionDataResponse

    @POST("https://rkhy.retail-main.example/rkhy/myDataManage/queryMyCmsMenu.do")
    suspend fun rkGetMyDataOrCms(@QueryMap params: Map<String, String>): RKMineCmsMenuResponse

    @GET("https://rkhy.retail.example/rkhy/deepTask/queryCardInfo.do")
    suspend fun rkGetCardInfo(): RkhyChildConsultantModel

    @GET("https://cms.retail.example/publish/997/mineConfig.json")
    suspend fun rkGetCMSConfig(): RKMineCMSConfigResponse

    @FormUrlEncoded
    @POST("https://treasurebowl.retail.example/treasurebowl/outer/income/queryTotalIncome.do")
    suspend fun rkQueryTotalAccount(@FieldMap params: Map<String, String>): RkQueryTotalIncomeResp

    @POST
    suspend fun rkGetCompanyWX(@Url url: String, @QueryMap params: Map<String, String>): RkMineCompanyWXResponse

    @GET("https://emptask.retail.example/lark-task-web/api/account/queryMyAccount.do")
    suspend fun rkGetEmpAccount(): RkMineEmpAccountResponse
}
