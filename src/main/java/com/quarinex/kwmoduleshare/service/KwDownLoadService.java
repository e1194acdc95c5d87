/*
 * Downloads a video from a full address passed in at call time.
 */
package com.quarinex.kwmoduleshare.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载视频
 */
public interface KwDownLoadService {
    @Streaming
    @GET
    Observable<ResponseBody> downLoadVideo(@Url String url);
}
