package com.quarinex.router.facade.template;

import android.content.Context;

import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;

/**
 * Interceptor interface, define a interceptor, individual implementation.
 */
public interface IInterceptor {
    /**
     * 处理方法
     */
    void process(Context context, Postcard postcard, InterceptorCallback callback);
}
