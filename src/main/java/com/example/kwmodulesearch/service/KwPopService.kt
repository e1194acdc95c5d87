package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.model.KWStoreInfoModel
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/***
 * Pop相关api接口
 */
interface KwPopService {


    /**
     * 获取商铺搜索词的默认数据
     */
    @GET("https://popapi.mall.example/popapi-web/storeApi/getSearchKeys.do")
    fun kwGetPopShopSearchKeys(@Query("business_id") businessId:String): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取商铺信息
     */
    @FormUrlEncoded
    @POST("https://popapi.mall.example/pop-api/store/detail.do")
    suspend fun kwGetStoreInfo(@FieldMap params:MutableMap<String,String>): KWStoreInfoModel


}
