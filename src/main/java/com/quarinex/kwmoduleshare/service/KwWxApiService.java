/*
 * Fetches a mini-program code image by posting a raw request body to a full address chosen per
 * call. The image arrives as an unparsed ResponseBody.
 */
package com.quarinex.kwmoduleshare.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 小程序码图片，地址由 ShareUtil.kwGenerateUrl4QueryMiniCode 按应用生成
 */
public interface KwWxApiService {
    @POST
    Observable<ResponseBody> kwQueryMiniCode(@Url String url, @Body RequestBody body);
}
