/*
 * Declares the Retrofit endpoints for store videos: the list, its comments and statistics, a view
 * count, posting a comment, and a dig and its removal. Each method takes a string map, which
 * Retrofit sends as query parameters for GET calls and as form fields for the form-encoded POST
 * and PUT calls. Each returns an RxJava Observable that makes the request when subscribed. Every
 * annotation holds an absolute URL, so a base URL set on the Retrofit instance does not apply to
 * these calls.
 */
package com.quarinex.kwmodelvideoandimage.service;

import com.quarinex.kwmodelvideoandimage.model.DigResponseModel;
import com.quarinex.kwmodelvideoandimage.model.KwStoreVideoResponseModel;
import com.quarinex.kwmodelvideoandimage.model.MessageModel;
import com.quarinex.kwmodelvideoandimage.model.PlayVideoModel;
import com.quarinex.kwmodelvideoandimage.model.PutCommentModel;
import com.quarinex.kwmodelvideoandimage.model.StoreVideoDetailModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface KwAppdynService {

    @GET("https://appdyn.example/app/v1/feeds/storeVideoList")
    Observable<KwStoreVideoResponseModel> getStoreVideoListRes(@QueryMap Map<String, String> map);

    @GET("https://cmt.example/v1/dynamic/comment/search/object/time")
    Observable<MessageModel> getStoreVideoMessageRes(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("https://appdyn.example/app/v1/feeds/storeVideoView")
    Observable<PlayVideoModel> postPlayVideoCount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("https://cmt.example/v1/dynamic/comment")
    Observable<PutCommentModel> putComment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @PUT("https://appdyn.example/app/v1/feeds/dig")
    Observable<DigResponseModel> praiseData(@FieldMap Map<String, String> map);

    /**
     * Removal is a GET with query parameters, while praiseData is a form-encoded PUT; both parse
     * into DigResponseModel.
     */
    @GET("https://apidyn.example/api/v1/feeds/deleteDig")
    Observable<DigResponseModel> unPraiseData(@QueryMap Map<String, String> map);

    @GET("https://appdyn.example/app/v1/feeds/storeVideoStatistics")
    Observable<StoreVideoDetailModel> getStoreVideoDetailRes(@QueryMap Map<String, String> map);

}
