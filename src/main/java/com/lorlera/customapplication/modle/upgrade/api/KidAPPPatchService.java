/*
 * Declares a Retrofit call that streams a file from an absolute URL and returns the raw body
 * wrapped in KidKeepRespModel.
 */
package com.lorlera.customapplication.modle.upgrade.api;

import com.lorlera.customapplication.modle.upgrade.model.KidKeepRespModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface KidAPPPatchService {

    @GET
    @Streaming
    Observable<KidKeepRespModel> fetchApk(@Url String url);
}
