/*
 * Fetches product details from two sources, online products and store products, each as an RxJava
 * Observable of its own model type built from query parameters.
 */
package com.quarinex.kwmoduleshare.service;

import com.quarinex.kwmoduleshare.model.rkmodel.RKProductDetailModel2;
import com.quarinex.kwmoduleshare.model.rkmodel.RKStoreProductDetailModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 线上商品和门店商品详情
 */
public interface RKProductDetailService {
    @GET("https://product.vendor.example/product/detail/info")
    Observable<RKProductDetailModel2> kwGetOnlineProductDetailInfo(@QueryMap Map<String, String> params);

    /**
     * The store detail comes from a different host and maps to RKStoreProductDetailModel, not to
     * the online model.
     */
    @GET("https://storeapp.svc-main.example/dstore/commodityQuery/querySkuDetail.do")
    Observable<RKStoreProductDetailModel> rkGetStoreProductDetailInfo(@QueryMap Map<String, String> params);
}
