package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.CollectionModel
import com.example.kwmodulesearch.model.SearchCoupon
import retrofit2.http.GET
import retrofit2.http.QueryMap

/***
 *营服相关api接口
 */
interface KwCollectionService {

 /***
  * 搜索营服
  */
 @GET("https://collection.mall.example/service/point-collection/category-banner")
 suspend fun getsCollection(@QueryMap params: Map<String, String>): CollectionModel

 /**
  * 获取优惠券
  */
 @GET("https://collection.mall.example/service/point-collection/search-coupon")
 suspend fun getCoupon(@QueryMap params: Map<String, String>): SearchCoupon
}
