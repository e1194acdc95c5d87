/*
 * Adds url-and-callback request shortcuts and a cancel with no tag to the API client contract.
 */
package com.quarinex.component.internal;

import com.quarinex.component.function.net.IKWApiClient;

/**
 * 生命周期管理的 网络请求
 */
public interface IApiService extends IKWApiClient {

    void get(String url, Callback callback);

    void post(String url, Callback callback);

    void put(String url, Callback callback);

    void delete(String url, Callback callback);

    void cancel();
}
