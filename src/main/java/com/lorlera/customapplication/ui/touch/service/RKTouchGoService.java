/*
 * Declares a Retrofit endpoint that fetches the touch-go configuration JSON from a fixed URL as an
 * RxJava Observable.
 */
package com.lorlera.customapplication.ui.touch.service;

import com.lorlera.customapplication.ui.touch.model.RKTouchGoConfigRespModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface RKTouchGoService {
    @GET("https://cms.example/publish/997/touchGo.json")
    Observable<RKTouchGoConfigRespModel> rkGetTouchGoConfig();
}
