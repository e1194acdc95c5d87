/*
 * Runs asynchronous GET requests on one shared OkHttp client and reports each outcome to an
 * HttpCallback. isNetworkConnected is a separate connectivity check. A URL the request builder
 * rejects is reported at once on the calling thread. Network failures, non-200 statuses and 200
 * bodies are all posted to the main looper first, then go to onError or onSuccess.
 */
package com.galroza.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GETs for the upgrade check; the answer is handed to the callback on the main thread.
 */
public class HttpUtils {
    /**
     * One client for every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void onSuccess(String result);

        void onError(Context context, String message);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void get(final Context context, String url, final HttpCallback callback) {
        // The handler is created per call. OkHttp runs both enqueue callbacks on a background
        // thread, and they post through this handler so the HttpCallback runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // An unparsable URL fails here synchronously, so onError runs on the caller's thread
            // before get returns.
            callback.onError(context, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(context, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read to a string here, on the background thread, for every status. A
                // 404, for example, is still read and then reported as "HTTP 404".
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(context, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
