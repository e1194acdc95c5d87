package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.SearchCategoryBrandModel
import com.example.kwmodulesearch.model.SearchCategoryLikeModel
import com.example.kwmodulesearch.model.SearchCategoryRankModel
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 搜索-推荐相关接口
 */
interface KwRecommendService {


    /**
     * 搜索页-推荐-猜你喜欢
     * RmdInCustom-推荐排在猜你喜欢的位置
     */
    @GET("https://recommend.mall.example/recommendsvc/RmdInCustom")
    suspend fun getCategoryLike(@QueryMap params: Map<String, String>): SearchCategoryLikeModel

    /**
     * 搜索页-推荐-品牌推荐
     * RmdInCustom-推荐排在品牌推荐的位置
     */
    @GET("https://recommend.mall.example/recommendsvc/RmdInCustom")
    suspend fun getCategoryBand(@QueryMap params: Map<String, String>): SearchCategoryBrandModel

    /**
     * 搜索页-推荐-人气产品
     * RmdInCustom-推荐排在人气产品的位置
     */
    @GET("https://recommend.mall.example/recommendsvc/RmdInCustom")
    suspend fun getCategoryRank(@QueryMap params: Map<String, String>): SearchCategoryRankModel
}
