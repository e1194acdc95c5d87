/*
 * Callback a share channel reports to; ShareSinaImpl calls onShareFail when unavailable, otherwise
 * onShareDone.
 */
package com.quarinex.kwmoduleshare;

/**
 * 分享渠道执行分享后的回调
 */
public interface IKWShareCallback {
    void onShareSuccess();

    void onShareSuccess2Wx();

    void onShareSuccess2WeWork();

    void onShareFail();

    void onShareCancel();

    void onShareDone();
}
