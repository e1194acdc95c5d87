/*
 * Declares Retrofit calls for the search result page, each returning an RxJava Observable. The
 * full URLs in the annotations override any base URL. The POST calls send their map as form
 * fields, and the GET calls append it as query parameters.
 */
package com.example.kwmodulesearch.service;

import com.example.kwmodulesearch.model.KwCouponSearchResult;
import com.example.kwmodulesearch.model.RecommendRespModel;
import com.example.kwmodulesearch.model.SearchCourseResponseBean;
import com.example.kwmodulesearch.model.SearchRecipeResponseBean;
import com.example.kwmodulesearch.model.SearchResponseBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 搜索结果页的 Rx 接口：商品、券商品、食谱、课程与推荐
 */
public interface KWAseService {

    /**
     * Hits the same product endpoint as the suspend kwGetProductData in KwAseService, but returns
     * an Observable.
     */
    @FormUrlEncoded
    @POST("https://ase.mall.example/search/product")
    Observable<SearchResponseBean> kwGetShareProductData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://ase.mall.example/search/couponproduct")
    Observable<KwCouponSearchResult> kwGetCouponProductData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://ase.mall.example/search/recipe")
    Observable<SearchRecipeResponseBean> kwGetRecipeData(@FieldMap Map<String, String> params);

    /**
     * The scene string fills the {scene} path segment, so "home" would request recommendsvc/home;
     * params go in the query.
     */
    @GET("https://recommend.mall.example/recommendsvc/{scene}")
    Observable<RecommendRespModel> kwGetRecommendData(@Path("scene") String scene, @QueryMap Map<String, String> params);

    @GET("https://course.mall.example/search/goods")
    Observable<SearchCourseResponseBean> kwGetCourseData(@QueryMap Map<String, String> params);
}
