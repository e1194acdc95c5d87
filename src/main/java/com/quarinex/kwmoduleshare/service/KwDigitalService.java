/*
 * Retrofit interface for two absolute-URL share endpoints: one posts form fields and returns the
 * raw body, the other sends query parameters and parses a response model.
 */
package com.quarinex.kwmoduleshare.service;

import com.quarinex.kwmoduleshare.model.KwCmsWeChatResponseModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface KwDigitalService {
    /**
     * The body comes back unparsed, so the caller decides how to read it.
     */
    @FormUrlEncoded
    @POST("https://digital.vendor.example/pic/v2/shareImage/posterImageV2")
    Observable<ResponseBody> getPostBackground(@FieldMap Map<String, String> paramsMap);

    @GET("https://social.vendor.example/shequn-business/web/c/v1/shareimage")
    Observable<KwCmsWeChatResponseModel> getShareWeChatInfo(@QueryMap Map<String, String> params);

}
