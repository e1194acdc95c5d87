/*
 * OkHttp interceptor that gathers a request's query and form parameters into one map, asks the
 * KWInternal client for headers computed from them, and rewrites the request before passing it on.
 * Form values overwrite query values with the same name because they are put later. A Cookie
 * header from the client is appended after the request's existing Cookie, and other returned
 * headers replace same-named ones. When a CCS manager is present, the URL is also replaced by the
 * one it maps the original URL to.
 */
package com.quarinex.component.function.net;

import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class KWCookieInterceptor implements okhttp3.Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String srcHeader = request.header("Cookie");
        Map<String, String> param = new HashMap<>(16);
        // 获取url 参数
        if (request.url() != null && !TextUtils.isEmpty(request.url().encodedQuery())) {
            HttpUrl httpUrl = request.url();
            Set<String> strings = httpUrl.queryParameterNames();
            Iterator<String> it = strings.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // For a repeated parameter only the first value is kept, and query values pass
                // through Utils.kwConvertNull while form values below are stored raw.
                String value = httpUrl.queryParameter(key);
                param.put(key, Utils.kwConvertNull(value));
            }
        }
        // 获取body 参数
        RequestBody requestBody = request.body();
        if (requestBody != null && requestBody instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            int size = body == null ? 0 : body.size();
            for (int i = 0; i < size; i++) {
                param.put(body.name(i), body.value(i));
            }
        }

        Request.Builder newBuilder = request.newBuilder();
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getClient() != null) {
            Map<String, String> headers = KWInternal.getInstance().getClient().kwGetHeaders(param);
            Set<Map.Entry<String, String>> entrys = headers.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                // Entries with an empty key or value are skipped, so the builder never sets a
                // blank header.
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(srcHeader) && TextUtils.equals(key, "Cookie")) {
                    // For an existing Cookie "a=1" and a returned "b=2", the request carries
                    // "a=1;b=2".
                    value = srcHeader.concat(";").concat(value);
                }
                newBuilder.header(key, value);
            }
        }

        if (KWInternal.getInstance() != null && KWInternal.getInstance().getCcsManager() != null) {
            HttpUrl httpUrl = request.url();
            String url = httpUrl.url().toString();
            // The lookup uses the original request URL, and its result is used directly as the new
            // URL.
            String newUrl = KWInternal.getInstance().getCcsManager().kwGetHitPageLayoutUrl(url);
            newBuilder.url(newUrl);
        }
        Request newRequest = newBuilder.build();
        return chain.proceed(newRequest);
    }
}
