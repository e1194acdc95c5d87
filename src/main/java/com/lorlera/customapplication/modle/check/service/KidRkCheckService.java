/*
 * Retrofit interface for a single GET to a full URL supplied on each call; the @Streaming response
 * is converted to KidKeepRespModel.
 */
package com.lorlera.customapplication.modle.check.service;

import com.lorlera.customapplication.modle.upgrade.model.KidKeepRespModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface KidRkCheckService {

    @GET @Streaming
    Call<KidKeepRespModel> check(@Url String url);

}
