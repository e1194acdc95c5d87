package com.quarinex.kidim.bi.kfb.mvp;

import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;

/**
 * Callbacks of fetching the service desk user's info (and line state).
 */
public interface KfUserInfoViews extends IKViews {
    void OnUserInfoSuccess(KcspUserInfoResponse kcspUserInfoResponse);

    void OnUserInfoFail(String msg);
}
