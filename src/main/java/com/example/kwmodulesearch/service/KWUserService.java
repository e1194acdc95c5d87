/*
 * Fetches the user's baby list as an Observable, sending params as query parameters of a GET to
 * the absolute URL.
 */
package com.example.kwmodulesearch.service;

import com.example.kwmodulesearch.model.BabyRespModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 用户接口：宝宝信息
 */
public interface KWUserService {

    @GET("https://user.mall.example/user/baby/list")
    Observable<BabyRespModel> kwGetBabyData(@QueryMap Map<String, String> params);
}
