/*
 * Queries product stock, returned as an Observable; params become query parameters of a GET to the
 * absolute URL.
 */
package com.example.kwmodulesearch.service;

import com.example.kwmodulesearch.model.KwStockModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 库存：商品在门店及同城的库存
 */
public interface KwInventoryService {

    @GET("https://inventory.mall.example/stock/query")
    Observable<KwStockModel> kwGetStockData(@QueryMap Map<String, String> params);
}
