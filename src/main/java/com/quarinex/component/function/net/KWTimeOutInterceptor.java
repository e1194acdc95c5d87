/*
 * Lets one request override the chain's connect, read and write timeouts through CONNECT_TIMEOUT,
 * READ_TIMEOUT and WRITE_TIMEOUT headers that hold milliseconds. Each header is used only when it
 * is non-empty and all digits; otherwise the chain's current value stays. The headers stay on the
 * request that proceeds.
 */
package com.quarinex.component.function.net;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class KWTimeOutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int oldConnTimeOut = chain.connectTimeoutMillis();
        int oldReadTimeOut = chain.readTimeoutMillis();
        int oldWriteTimeOut = chain.writeTimeoutMillis();
        String headConnTime = request.header("CONNECT_TIMEOUT");
        String headReadTime = request.header("READ_TIMEOUT");
        String headWriteTime = request.header("WRITE_TIMEOUT");
        int newConnTime = oldConnTimeOut;
        int newReadTime = oldReadTimeOut;
        int newWriteTime = oldWriteTimeOut;
        // isDigitsOnly rejects signs and spaces, so "-1" or " 5000" keep the old value. A digit
        // string too large for int, such as "99999999999", makes parseInt throw.
        if (!TextUtils.isEmpty(headConnTime) && TextUtils.isDigitsOnly(headConnTime)) {
            newConnTime = Integer.parseInt(headConnTime);
        }
        if (!TextUtils.isEmpty(headReadTime) && TextUtils.isDigitsOnly(headReadTime)) {
            newReadTime = Integer.parseInt(headReadTime);
        }
        if (!TextUtils.isEmpty(headWriteTime) && TextUtils.isDigitsOnly(headWriteTime)) {
            newWriteTime = Integer.parseInt(headWriteTime);
        }
        // Each with call returns a chain carrying the new timeout, which applies only to this
        // request's remaining steps.
        return chain.withConnectTimeout(newConnTime, TimeUnit.MILLISECONDS)
            .withReadTimeout(newReadTime, TimeUnit.MILLISECONDS)
            .withWriteTimeout(newWriteTime, TimeUnit.MILLISECONDS)
            .proceed(request);
    }
}
