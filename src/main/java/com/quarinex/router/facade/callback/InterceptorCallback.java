/*
 * An interceptor reports either continuing with the postcard or interrupting with an error.
 */
package com.quarinex.router.facade.callback;

import com.quarinex.router.facade.Postcard;

/**
 * 拦截器回调
 */
public interface InterceptorCallback {
    void onContinue(Postcard postcard);
    void onInterrupt(Throwable exception);
}
