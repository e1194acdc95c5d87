package com.quarinex.kibana;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The config centre's config (monitor filter settings and AB data), fetched from the url the app
 * gives KWCCSManager.
 */
public interface KWCmsService {

    @GET
    Observable<CcsConfigRespModel> kwGetCmsConfig(@Url String url);
}
