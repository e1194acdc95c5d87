/*
 * Retrofit interface with two POST calls that send a raw request body to absolute URLs, which
 * override any base URL, and emit the reply as an Observable of the empty response model.
 */
package com.quarinex.statistics.service;

import com.quarinex.statistics.bean.TrackerRespModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KWTrackerService {
    @POST("https://track.flow-host.example/newflow")
    Observable<TrackerRespModel> kwPostTrackers(
            @Body RequestBody jsonData
    );

    @POST("https://track.expose-host.example/exposure")
    Observable<TrackerRespModel> kwPostExposures(
            @Body RequestBody jsonData
    );
}
