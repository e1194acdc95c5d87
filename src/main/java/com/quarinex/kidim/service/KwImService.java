/*
 * Declares Retrofit calls that return RxJava Observables: two POSTs whose full address is passed
 * per call via @Url, the second also sending its map as query parameters, and a form-encoded POST
 * to a fixed address that sends its map as form fields.
 */
package com.quarinex.kidim.service;

import com.quarinex.kidim.model.ChatCategoryListRespModel;
import com.quarinex.kidim.model.KWCompanyWXResponse;
import com.quarinex.kidim.model.KWServerTimeResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface KwImService {

    @POST
    Observable<KWServerTimeResponse> gainServerTime(@Url String url);

    @POST
    Observable<KWCompanyWXResponse> postCompanyWX(@Url String url, @QueryMap Map<String, Object> req);


    @FormUrlEncoded
    @POST("https://im-api.example/ecsp-web/export/chatKf/queryCategoryList.do")
    Observable<ChatCategoryListRespModel> getCategoryListForToMan(@FieldMap Map<String,Object> map);
}
