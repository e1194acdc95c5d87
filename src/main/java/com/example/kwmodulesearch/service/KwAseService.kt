package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.HotwordModel
import com.example.kwmodulesearch.model.MMZSearchStoreResponseModel
import com.example.kwmodulesearch.model.MixedSearchResponseBean
import com.example.kwmodulesearch.model.SearchAssociationalModel
import com.example.kwmodulesearch.model.SearchConsultantResponseBean
import com.example.kwmodulesearch.model.SearchDocumentResponseBean
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.model.SearchShopResponseBean
import com.example.kwmodulesearch.model.SearchTopModel
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 搜索引擎接口：商品、混合、店铺、门店、顾问、文章搜索，联想词与热词
 */
interface KwAseService {

    /**
     * 混合搜索：各类结果的数量，wd 为请求 json
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/mixsearch")
    suspend fun kwGetMixedSearchData(@FieldMap params: Map<String, String>): MixedSearchResponseBean

    /**
     * 商品搜索，wd 为请求 json
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/product")
    suspend fun kwGetProductData(@FieldMap params: Map<String, String>): SearchResponseBean

    /**
     * 门店搜索（门店及其商品）
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/store")
    suspend fun kwGetStoreData(@FieldMap params: Map<String, String>): MMZSearchStoreResponseModel

    /**
     * 店铺搜索
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/shop")
    suspend fun kwGetShopData(@FieldMap params: Map<String, String>): SearchShopResponseBean

    /**
     * 顾问搜索
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/consultant")
    suspend fun kwGetConsultantData(@FieldMap params: Map<String, String>): SearchConsultantResponseBean

    /**
     * 文章搜索，str 为请求 json
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/document")
    suspend fun kwGetDocumentData(@FieldMap params: Map<String, String>): SearchDocumentResponseBean

    /**
     * 联想词
     */
    @GET("https://ase.mall.example/search/suggest")
    suspend fun kwGetAssociationalWord(@QueryMap params: Map<String, String>): SearchAssociationalModel

    /**
     * 热搜榜
     */
    @GET("https://ase.mall.example/search/topword")
    suspend fun kwGetTopWordData(): SearchTopModel

    /**
     * 热词（含搜索推荐图）
     */
    @GET("https://ase.mall.example/search/hotword")
    fun kwGetHotword2(@QueryMap params: Map<String, String>): Observable<HotwordModel>
}
