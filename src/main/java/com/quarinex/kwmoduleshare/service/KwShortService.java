/*
 * Turns a long link into a short one by posting form fields. The Observable sends the request only
 * when subscribed, and a failed call reaches the subscriber's error path.
 */
package com.quarinex.kwmoduleshare.service;

import com.quarinex.kwmoduleshare.model.KwModifyLinkModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 长链接转短链接
 */
public interface KwShortService {
    @FormUrlEncoded
    @POST("https://short.vendor.example/short/link/create")
    Observable<KwModifyLinkModel> modifyLink(@FieldMap Map<String, String> params);
}
