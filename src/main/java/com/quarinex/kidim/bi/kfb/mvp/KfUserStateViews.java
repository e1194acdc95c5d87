package com.quarinex.kidim.bi.kfb.mvp;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * Callbacks of changing the service desk user's line state (online, busy, offline).
 */
public interface KfUserStateViews extends IKViews {
    void OnUserStateChangeSuccess(ChatBaseResponse chatBaseResponse, int userState);

    void OnUserStateChangeFail(Exception ex);
}
