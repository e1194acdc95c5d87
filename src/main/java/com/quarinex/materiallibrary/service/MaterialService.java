package com.quarinex.materiallibrary.service;

import com.quarinex.materiallibrary.MaterialListBody;
import com.quarinex.materiallibrary.model.ConvertUrlModel;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The material library's server calls (each with its full url). */
public interface MaterialService {

    /** Materials of the products with the given sku ids; answer {errno, errmsg, data:[posts]}. */
    @POST
    Observable<ResponseBody> querySkuMaterial(@Url String url, @Body MaterialListBody body);

    /** Materials of the store's pool; answer {errno, errmsg, data:[posts]}. */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> queryStoreMaterial(@Url String url, @FieldMap Map<String, Object> params);

    /** The short form of a link; answer {data: shortUrl}. */
    @FormUrlEncoded
    @POST
    Observable<ConvertUrlModel> getShortUrl(@Url String url, @Field("url") String longUrl);

    /** The mini-program code picture (bytes) for the page and scene in the body. */
    @POST
    Observable<ResponseBody> kwQueryMiniCode(@Url String url, @Body RequestBody body);
}
