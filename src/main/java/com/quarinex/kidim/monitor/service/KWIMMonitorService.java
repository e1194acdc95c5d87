/*
 * Describes one Retrofit POST call that sends a request body to a URL given at call time and emits
 * the parsed reply as an RxJava Observable.
 */
package com.quarinex.kidim.monitor.service;

import com.quarinex.kidim.monitor.bean.MonitorRespModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * im监控版
 */
public interface KWIMMonitorService {

    /**
     * The URL comes entirely from the url argument, so the annotation carries no path.
     */
    @POST
    Observable<MonitorRespModel> kwPostMonitorIm(@Url String url, @Body RequestBody requestBody);
}
