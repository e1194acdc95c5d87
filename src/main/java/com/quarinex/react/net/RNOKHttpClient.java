/*
 * Keeps one shared OkHttpClient for React Native network calls, created lazily and only once
 * through a lock-free singleton. getInstance builds the holder, whose constructor builds the
 * client through initCustomOkHttpClient. Callers then issue requests through newCall, so every
 * call shares the same timeouts, interceptor and cookie jar.
 */
package com.quarinex.react.net;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.quarinex.component.function.net.KWServerSetting;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RNOKHttpClient {


    private static final AtomicReference<RNOKHttpClient> INSTANCE = new AtomicReference<>();

    private OkHttpClient mClient;

    /**
     * Lock-free lazy creation: if two threads race, only the first compareAndSet wins and the
     * loser's instance is discarded. Its client may still have been built before it is thrown
     * away.
     */
    public static RNOKHttpClient getInstance() {
        for(;;) {
            RNOKHttpClient instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new RNOKHttpClient();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private RNOKHttpClient() {
        mClient = initCustomOkHttpClient();
    }

    /**
     * Each call builds a new client, with a 10 s connect timeout and 30 s read and write timeouts.
     * React Native's helper enables TLS 1.2 on pre-Lollipop devices and returns the same builder.
     */
    public static OkHttpClient initCustomOkHttpClient() {

        OkHttpClient.Builder builder =
                OkHttpClientProvider
                        .enableTls12OnPreLollipop(new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .addInterceptor(KWServerSetting.interceptor())
                                .cookieJar(new ReactCookieJarContainer()));

        return builder.build();

    }

    /**
     * Delegates to the shared client, so the request goes through the interceptor and cookie jar
     * set up above.
     */
    public Call newCall(Request request){
        return mClient.newCall(request);
    }


}
