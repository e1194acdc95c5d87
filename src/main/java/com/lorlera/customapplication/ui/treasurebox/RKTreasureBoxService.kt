package com.lorlera.customapplication.ui.treasurebox

import com.lorlera.customapplication.base.BaseResponse
import com.lorlera.customapplication.ui.treasurebox.model.TreasureKnowledgeDetailModel
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The treasure box's endpoints (suspend Retrofit calls with absolute URLs): one case's detail, its
 * evaluation (helpful or not) and the report of the study progress.
 */
interface RKTreasureBoxService {

    @GET("https://rkhy.svc-main.example/rkhy/knowledge/queryTreasureDetail.do")
    suspend fun getKnowledgeDetail(@QueryMap map: Map<String, String>): TreasureKnowledgeDetailModel

    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/knowledgeEval/doEval.do")
    suspend fun evaluateKnowladge(@FieldMap map: Map<String, String>): BaseResponse

    @GET("https://rkhy.svc-main.example/rkhy/knowledge/reportStudyProcess.do")
    suspend fun postStudyProgress(@QueryMap map: Map<String, String>): BaseResponse
}
