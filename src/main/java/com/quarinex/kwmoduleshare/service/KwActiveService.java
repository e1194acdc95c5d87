/*
 * Retrofit interface with one form-encoded POST that sends the given fields to an absolute URL and
 * emits the parsed share-key response as an Observable.
 */
package com.quarinex.kwmoduleshare.service;

import com.quarinex.kwmoduleshare.model.KwKeyRespModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface KwActiveService {
    @FormUrlEncoded
    @POST("https://mallback.vendor.example/share/commercialInterface/getKey.do")
    Observable<KwKeyRespModel> kwQueryShareKey(@FieldMap Map<String, String> paramsMap);
}
