package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.NavMainBean
import com.example.kwmodulesearch.model.NavNodeBean
import com.example.kwmodulesearch.model.NavSuperMarket
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

/**
 * 搜索导航新版接口
 */
interface KwCategoryService2 {


    /**
     * 获取搜索导航二级列表
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://category2.mall.example/category/GetTopSearchNav")
    suspend fun topSearchNavList(@QueryMap params: MutableMap<String, String>): NavMainBean


    /**
     * 获取搜索导航三级列表
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://category2.mall.example/category/GetSearchNavDetail")
    suspend fun detailSearchNavList(@QueryMap params: MutableMap<String, String>): NavSuperMarket


    /**
     * 获取搜索导航三级列表（二级分类）
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://category2.mall.example/category/GetSearchNavDetail")
    suspend fun detailSearchNavList2(@QueryMap params: MutableMap<String, String>): NavNodeBean

}
