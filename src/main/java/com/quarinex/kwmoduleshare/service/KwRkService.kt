/*
 * Loads the share config and asks for one long text covering several products. The config call is
 * an RxJava Observable that sends its request only when subscribed. The long-text call is a
 * suspend function and must run inside a coroutine.
 */
package com.quarinex.kwmoduleshare.service

import com.quarinex.kwmoduleshare.model.KwLongTextRespModel
import com.quarinex.kwmoduleshare.model.KwRkShareCmsConfig
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 人客分享配置和多商品长文案
 */
interface KwRkService {
    @GET("https://cms.svc-main.example/publish/997/rkhyShareConfig.json")
    fun kwShareCmsConfig(): Observable<KwRkShareCmsConfig>

    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/share/multiProductLongText.do")
    suspend fun kwMultiProLongText(@FieldMap params: Map<String, String>): KwLongTextRespModel
}
