/*
 * Declares Retrofit suspend endpoints for the live feature. One fetches a config file with no
 * parameters. The others read live details, change the live state and update module timings, each
 * sending its map entries as query parameters. The absolute URLs in the annotations are used as
 * given instead of being resolved against the Retrofit base URL.
 */
package com.quarinex.service

import com.quarinex.model.LiveBaseResponse
import com.quarinex.model.LiveConfigResponse
import com.quarinex.model.ServerConfigResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 直播相关接口
 */
interface LiveService {

    @GET("https://cms.babyshop.example/publish/997/liveContent.json")
    suspend fun queryCmsConfig(): ServerConfigResponse

    /**
     * 获取直播配置
     */
    @GET("https://api.babyshop.example/kgpt/live/liveDetail")
    suspend fun queryLiveInfo(@QueryMap param: Map<String, String>): LiveConfigResponse

    /**
     * 设置直播状态
     */
    @GET("https://api.babyshop.example/kgpt/live/modifyStatus")
    suspend fun setLiveState(@QueryMap param: Map<String, String>): LiveBaseResponse

    /**
     * 更新模块计时
     */
    @GET("https://api.babyshop.example/kgpt/live/updateModelTimes")
    suspend fun updateModuleTime(@QueryMap param: Map<String, String>): LiveBaseResponse
}
