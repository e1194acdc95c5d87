package com.quarinex.react.net;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** The RN container's GET requests, through RNOKHttpClient. */
public class RNRxRequest {

    /**
     * GETs the url with the params (may be null) added to its query, on the subscriber's thread; the answer's
     * text, or an IOException when the server answers other than 2xx.
     */
    public static Observable<String> get(final String url, final Map<String, String> params) {
        return Observable.fromCallable(() -> {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request request = new Request.Builder().url(builder.build()).build();
            try (Response response = RNOKHttpClient.getInstance().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                return response.body().string();
            }
        });
    }
}
