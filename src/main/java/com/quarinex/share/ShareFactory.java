/*
 * Defines how share channels are built and driven. A factory makes one IShareCore per channel
 * number, and each core reports readiness, runs a share that reports through Callback, and
 * receives activity results and teardown.
 */
package com.quarinex.share;

import android.content.Context;
import android.content.Intent;

import com.quarinex.component.router.ShareParam;

/**
 * 按渠道创建分享实现
 */
public interface ShareFactory {

    /**
     * 不支持的渠道返回 null
     */
    IShareCore createShareCore(Context context, int channel);

    interface IShareCore {
        boolean isChannelReady(Context context, int channel);

        void share(ShareParam shareParam, Callback callback);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestory();
    }

    interface Callback {
        void onSuccess();

        void onFail();

        void onCancel();
    }
}
