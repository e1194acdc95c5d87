/*
 * Groups the activity share requests, each an RxJava Observable that runs when subscribed:
 * material count, card image, poster image, share text and rebate report. The lookups use GET with
 * query parameters, while the poster image and the report post form fields.
 */
package com.quarinex.kwmoduleshare.service;

import com.quarinex.kwmoduleshare.model.rkmodel.RKShareMaterialDescResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareMiniShareImageResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareReportResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareShareDescResp;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 人客活动分享：素材、海报、小程序卡片图片、文案和返利上报
 */
public interface RKCommonShareService {
    @GET("https://material.vendor.example/material/product/count")
    Observable<RKShareMaterialDescResp> rkCheckMaterialExist(@QueryMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/activity/miniShareImage.do")
    Observable<RKShareMiniShareImageResp> rkGetMiniActivityImage(@QueryMap Map<String, String> params);

    /**
     * Returns the poster as a raw body rather than a parsed answer, so the caller reads the image
     * bytes from the stream.
     */
    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/activity/posterImage.do")
    Observable<ResponseBody> rkGetActivityShareImage(@FieldMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/activity/shareDesc.do")
    Observable<RKShareShareDescResp> rkGetShareDesc(@QueryMap Map<String, String> params);

    /**
     * The report answer carries only the base response fields.
     */
    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/activity/shareReport.do")
    Observable<RKShareReportResp> rkShareReport(@FieldMap Map<String, String> params);
}
