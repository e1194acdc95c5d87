package com.quarinex.router.facade.service;

import android.content.Context;

import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.template.IProvider;

/**
 * 拦截器服务
 */
public interface InterceptorService extends IProvider {

    /**
     * 处理事情
     */
    void doInterceptions(Context context, Postcard postcard, InterceptorCallback callback);
}
