/*
 * Retrofit interface for two GET calls that take no parameters, each returning an Observable of
 * its parsed response; absolute URLs in @GET bypass the client's base URL.
 */
package com.lorlera.customapplication.modle.upgrade.service;

import com.lorlera.customapplication.modle.main.model.AlertResponse;
import com.lorlera.customapplication.modle.main.model.WishCardResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface RKUpgradeService {

    @GET("https://notice-api.example/rkhy/notice/getAirCard.do")
    Observable<WishCardResponse> pullWishCardData();

    @GET("https://notice-api.example/rkhy/notice/getAlertWin.do")
    Observable<AlertResponse> pullAlertData();

}
