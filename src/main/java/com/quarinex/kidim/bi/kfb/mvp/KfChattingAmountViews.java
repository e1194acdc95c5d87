package com.quarinex.kidim.bi.kfb.mvp;

import com.quarinex.kidim.model.base.ChatCommonResponse;

/**
 * Callbacks of fetching how many chats the service desk user still has open.
 */
public interface KfChattingAmountViews extends IKViews {
    void OnChattingAmountSuccess(ChatCommonResponse response);

    void OnChattingAmountFail(Exception ex);
}
