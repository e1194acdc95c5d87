/*
 * Wraps one blocking OkHttp GET in an Observable that runs only when subscribed, on whatever
 * scheduler the caller chooses. It emits the open response body, or an IOException for a
 * non-success status. The connection stays open until the caller reads and closes the emitted
 * body.
 */
package com.lorlera.customapplication.modle.upgrade.api;

import com.quarinex.component.function.net.KWServerSetting;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the new app's package: the open body of the answer, to be streamed to a file by the caller.
 */
public class KwApkDownloader {

    /**
     * One client is shared by every download so connections are pooled. The 30-second read timeout
     * applies to each read, not to the whole file.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(KWServerSetting.interceptor())
            .build();

    public Observable<ResponseBody> downloadApk(final String url) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    throw new IOException("download failed: HTTP " + response.code());
                }
                return response.body();
            }
        });
    }
}
