/*
 * Sits between the share page and the channel implementations. getCore looks a channel up in a
 * sparse array and asks the factory only on a miss, caching non-null cores. isChannelReady and
 * share both go through it, so whichever is called first for a channel creates its core with that
 * call's context. Activity results go to every cached core, and onDestory tears them all down and
 * empties the cache.
 */
package com.quarinex.share;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.quarinex.component.router.ShareParam;
import com.quarinex.share.impl.ShareCopyImpl;
import com.quarinex.share.impl.ShareSinaImpl;
import com.quarinex.share.impl.ShareWechatCircleImpl;
import com.quarinex.share.impl.ShareWechatImpl;

/**
 * 分享页的渠道实现：按渠道号创建一次并复用；没有实现的渠道不可用
 */
public class ShareHelper {

    private final ShareFactory mFactory;
    /**
     * Keyed by channel number, and holds only cores that were actually created.
     */
    private final SparseArray<ShareFactory.IShareCore> mCores = new SparseArray<>();

    public ShareHelper() {
        this(new ShareFactory() {
            @Override
            public IShareCore createShareCore(Context context, int channel) {
                // The default factory knows channels 5 to 8. Any other number yields null, so that
                // channel is never ready.
                switch (channel) {
                    case 5:
                        return new ShareWechatImpl(context);
                    case 6:
                        return new ShareWechatCircleImpl(context);
                    case 7:
                        return new ShareSinaImpl(context);
                    case 8:
                        return new ShareCopyImpl(context);
                    default:
                        return null;
                }
            }
        });
    }

    public ShareHelper(ShareFactory factory) {
        this.mFactory = factory;
    }

    private ShareFactory.IShareCore getCore(Context context, int channel) {
        ShareFactory.IShareCore core = mCores.get(channel);
        if (core == null) {
            core = mFactory.createShareCore(context, channel);
            // A null answer is not cached, so an unknown channel asks the factory again on every
            // call.
            if (core != null) {
                mCores.put(channel, core);
            }
        }
        return core;
    }

    public boolean isChannelReady(Context context, int channel) {
        ShareFactory.IShareCore core = getCore(context, channel);
        return core != null && core.isChannelReady(context, channel);
    }

    public void share(Context context, int channel, ShareParam shareParam, ShareFactory.Callback callback) {
        ShareFactory.IShareCore core = getCore(context, channel);
        // For an unknown channel nothing happens and the callback is not called.
        if (core != null) {
            core.share(shareParam, callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only cores already created receive the result. A channel never touched through this
        // helper gets nothing.
        for (int i = 0; i < mCores.size(); i++) {
            mCores.valueAt(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestory() {
        for (int i = 0; i < mCores.size(); i++) {
            mCores.valueAt(i).onDestory();
        }
        // After clearing, the next call for a channel builds a new core through the factory.
        mCores.clear();
    }
}
