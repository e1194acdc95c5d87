package com.quarinex.component.interceptor;

import android.content.Context;

import com.quarinex.component.base.IEventProvider;

public interface IUrlInterceptor {
    /**
     * 对url进行拦截处理
     *
     * @param provider    context提供者
     * @param url         待处理的url
     * @param originUrl   原来的url
     * @param interceptor 嵌套的拦截器
     * @return 是否已拦截
     */
    boolean intercept(IContextProvider provider, String url, String originUrl, IUrlInterceptor interceptor);

    /**
     * Supplies the Context needed for handling, along with event access.
     */
    interface IContextProvider extends IEventProvider {
        Context provideContext();
    }
}
