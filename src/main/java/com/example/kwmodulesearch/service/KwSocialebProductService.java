/*
 * Two form-encoded POSTs that return Observables: a product search that takes a single search
 * field, and setSku, which sends uid, skey, skuid and type as separate form fields.
 */
package com.example.kwmodulesearch.service;

import com.example.kwmodulesearch.model.KwSocialebSearchProductResponseModule;
import com.quarinex.component.base.RespModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 社交电商：商品搜索，商品加入或移出自己的店铺（type 1 加入，2 移出）
 */
public interface KwSocialebProductService {

    @FormUrlEncoded
    @POST("https://socialeb.mall.example/product/search")
    Observable<KwSocialebSearchProductResponseModule> searchProducts(@Field("search") String search);

    /**
     * The skuId argument goes out under the field name skuid, and type is sent as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("https://socialeb.mall.example/store/setsku")
    Observable<RespModel> setSku(@Field("uid") String uid, @Field("skey") String skey, @Field("skuid") String skuId, @Field("type") int type);
}
