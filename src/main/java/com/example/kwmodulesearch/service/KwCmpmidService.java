/*
 * Asks for nearby stores that hold stock, returned as an Observable; params become query
 * parameters of a GET to the absolute URL.
 */
package com.example.kwmodulesearch.service;

import com.example.kwmodulesearch.model.KwSelectStoreModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 门店选择：附近有货的门店
 */
public interface KwCmpmidService {

    @GET("https://cmpmid.mall.example/store/stock/near")
    Observable<KwSelectStoreModel> kwGetSelectStock(@QueryMap Map<String, String> params);
}
