/*
 * Retrofit interface for the hybrid module endpoints, where each call passes its own request URL
 * through @Url.
 */
package com.quarinex.hhc.net;

import com.quarinex.component.function.net.KWKeepRespModel;
import com.quarinex.hhc.model.SettingModel;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * hybrid模块接口
 */

public interface KWHybridService {
    @GET
    @Streaming
    io.reactivex.Observable<KWKeepRespModel> kwGetHybridSetting(@Url String url);

    /**
     * Sends the caller's Last-Modified and ETag values as request headers.
     */
    @GET
    io.reactivex.Observable<SettingModel> kwGetHybridConfig(@Url String url, @Header("Last-Modified") String lastModify, @Header("ETag") String ETag);

    /**
     * Same request as kwGetHybridConfig, returned as a Retrofit Call for execute or enqueue.
     */
    @GET
    Call<SettingModel> kwGetHybridConfig2(@Url String url, @Header("Last-Modified") String lastModify, @Header("ETag") String ETag);
}
