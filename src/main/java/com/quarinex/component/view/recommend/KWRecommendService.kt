/*
 * Retrofit interface that takes the whole request address per call and sends each map entry as a
 * query parameter. rmdlist starts as null.
 */
package com.quarinex.component.view.recommend

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 推荐位接口：按完整地址与参数取一页推荐商品
 */
interface KWRecommendService {
    @GET
    fun getHomeRecommendInfo(@Url url: String, @QueryMap map: MutableMap<String, String>): Observable<KWRecommendResponse>
}

class KWRecommendResponse {
    var rmdlist: MutableList<RecommendModel>? = null
}
