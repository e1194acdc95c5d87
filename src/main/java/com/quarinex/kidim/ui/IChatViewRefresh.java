/*
 * Refresh hooks for a chat view's status, user info, feature and content.
 */
package com.quarinex.kidim.ui;

/**
 * 定义聊天界面刷新
 */
public interface IChatViewRefresh {

    void refreshStatus();

    void refreshUserInfo();

    void refreshFeature();

    void refreshRealContent();
}
