package com.quarinex.kidim.base.bridge.rxhttp;

import com.quarinex.kidim.im.ImSocketHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The IM's own http calls made through retrofit. */
public interface KWIMService {

    /** Asks the IM server for the socket address to use, telling why the last one failed. */
    @GET("https://ktalk.company.example/ktalk-web/index/getActiveServer4S.do")
    Call<ImSocketHost> refreshImSocketHost(@Query("errorCode") String errorCode);
}
