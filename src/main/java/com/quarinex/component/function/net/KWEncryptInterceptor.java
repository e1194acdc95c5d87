/*
 * OkHttp interceptor that turns a form body into a JSON body for URLs that EncryptUtils marks as
 * needing encryption. The form fields are copied into a map and passed, with the business id for
 * the URL, to the app proxy from KWInternal. The proxy's JSON string becomes the new body. Other
 * URLs, non-form bodies and requests made when no proxy exists pass through unchanged.
 */
package com.quarinex.component.function.net;

import com.quarinex.component.internal.KWInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class KWEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request realRequest = chain.request();
        Request.Builder newBuilder = realRequest.newBuilder();
        String url = realRequest.url().toString();
        if (EncryptUtils.isNeedEncrypt(url)) {
            RequestBody requestBody = realRequest.body();
            // 表单请求
            if (requestBody != null && requestBody instanceof FormBody) {
                // A repeated field name keeps only its last value, because later puts replace
                // earlier ones.
                Map<String, String> params = new HashMap<>();
                FormBody oldBody = (FormBody) realRequest.body();
                int fillArraySize = oldBody == null ? 0 : oldBody.size();
                for (int i = 0; i < fillArraySize; i++) {
                    params.put(oldBody.name(i), oldBody.value(i));
                }
                RequestBody newRequestBody = kwEncrypt(url, params);
                if (newRequestBody != null) {
                    // post sets the method to POST along with the new JSON body.
                    newBuilder.post(newRequestBody);
                }
            }
        }
        Request newRealRequest = newBuilder.build();
        return chain.proceed(newRealRequest);
    }

    /**
     * Returns null when no proxy is available, and the caller then keeps the original body.
     */
    private RequestBody kwEncrypt(String url, Map<String,String> params) {
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getAppProxy() != null) {
            String json = KWInternal.getInstance().getAppProxy().parseParam2Json(EncryptUtils.getBusIdByUrl(url), params);
            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
            return RequestBody.create(MEDIA_TYPE, json);
        }
        return null;
    }
}
