/*
 * Declares the live room's HTTP calls as Retrofit suspend functions, each with an absolute url
 * that Retrofit uses instead of the base url. Reads pass their arguments as a query map. Each POST
 * call (notice, blacklist add and delete, goods and activity recommend, red bag, message send)
 * takes a prebuilt RequestBody whose content type the caller sets. Each call returns the parsed
 * answer model, and Retrofit throws an HttpException from the suspend call when the status is not
 * 2xx.
 */
package com.quarinex.live.service

import com.quarinex.live.model.KwLiveActivityRespModel
import com.quarinex.live.model.KwLiveAnchorDetailRespModel
import com.quarinex.live.model.KwLiveBlackListResp
import com.quarinex.live.model.KwLiveCloseResp
import com.quarinex.live.model.KwLiveCommonResp
import com.quarinex.live.model.KwLiveDetailRespModel
import com.quarinex.live.model.KwLiveGoodRespModel
import com.quarinex.live.model.KwLiveInfoRespModel
import com.quarinex.live.model.KwLiveOpenResp
import com.quarinex.live.model.KwLiveStatusResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 直播间接口. Operations of the anchor and the assistant send the login cookie (skey, uid).
 */
interface KwLiveService {

    /**
     * Needs no cookie. The value type allows null, but Retrofit rejects a query map holding a null
     * value, so callers must drop such keys first.
     */
    @GET("https://live-api.store.example/live/status")
    suspend fun kwGetStatus(@QueryMap params: Map<String, String?>): KwLiveStatusResp

    /**
     * Open and close take a non-null String map, plus the whole Cookie header value as one string
     * built by the caller.
     */
    @GET("https://live-api.store.example/live/anchor/open")
    suspend fun kwLiveOpen(@Header("Cookie") cookie: String, @QueryMap params: Map<String, String>): KwLiveOpenResp

    @GET("https://live-api.store.example/live/anchor/close")
    suspend fun kwLiveClose(@Header("Cookie") cookie: String, @QueryMap params: Map<String, String>): KwLiveCloseResp

    @GET("https://live-api.store.example/live/detail")
    suspend fun kwQueryDetail(@QueryMap params: Map<String, String?>): KwLiveDetailRespModel

    @GET("https://live-api.store.example/live/anchor/detail")
    suspend fun kwQueryAnchorDetail(@Header("Cookie") cookie: String, @QueryMap params: Map<String, String?>): KwLiveAnchorDetailRespModel

    @POST("https://live-api.store.example/live/notice")
    suspend fun kwNotice(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp

    @POST("https://live-api.store.example/live/black/add")
    suspend fun kwBlack(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp

    /**
     * The only call whose query values are Int; Retrofit sends each as its string form.
     */
    @GET("https://live-api.store.example/live/black/list")
    suspend fun kwBlackList(@Header("Cookie") cookie: String, @QueryMap params: Map<String, Int>): KwLiveBlackListResp

    @POST("https://live-api.store.example/live/black/del")
    suspend fun kwBlackDel(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp

    @POST("https://live-api.store.example/live/goods/recommend")
    suspend fun kwGoodsRecommend(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp

    @POST("https://live-api.store.example/live/activity/recommend")
    suspend fun kwActivityRecommend(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp

    /**
     * Goods, activity and info reads go without a cookie, like the status and detail reads.
     */
    @GET("https://live-api.store.example/live/goods")
    suspend fun kwQueryGoods(@QueryMap params: Map<String, String?>): KwLiveGoodRespModel

    @GET("https://live-api.store.example/live/activity")
    suspend fun kwQueryActivity(@QueryMap params: Map<String, String?>): KwLiveActivityRespModel

    @GET("https://live-api.store.example/live/info")
    suspend fun kwQueryInfo(@QueryMap params: Map<String, String>): KwLiveInfoRespModel

    /**
     * A cookie-carrying GET that answers with the common envelope rather than a dedicated model.
     */
    @GET("https://live-api.store.example/live/screen")
    suspend fun kwScreen(@Header("Cookie") cookie: String, @QueryMap params: Map<String, String>): KwLiveCommonResp

    @POST("https://live-api.store.example/live/redbag")
    suspend fun kwRedBag(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp

    @POST("https://live-api.store.example/live/message/send")
    suspend fun kwSendMessage(@Header("Cookie") cookie: String, @Body body: RequestBody): KwLiveCommonResp
}
