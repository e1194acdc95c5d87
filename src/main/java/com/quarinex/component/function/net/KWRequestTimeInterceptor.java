/*
 * Times each request around the rest of the interceptor chain. When a reporter is available from
 * KWInternal, it reports the elapsed milliseconds, full URL, host, non-empty response headers and
 * status code. The response is returned unchanged.
 */
package com.quarinex.component.function.net;

import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class KWRequestTimeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        // Wall-clock time is taken on both sides of proceed, so the figure covers network work and
        // any later interceptors. If proceed throws, nothing is reported.
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getKibanaer() != null) {
            Map<String, String> responseHeaders = new HashMap<>(16);
            Headers headers = response.headers();
            if (headers != null) {
                Set<String> set = headers.names();
                for (String key : set) {
                    // For a repeated header name, get returns only the last value, so only that
                    // value is reported.
                    String value = headers.get(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    responseHeaders.put(key, value);
                }
            }
            KWInternal.getInstance().getKibanaer().kwReportKibanaRequestTime(t2 - t1, request.url().toString(), request.url().host(),
                responseHeaders, response.code());
        }
        return response;
    }
}
