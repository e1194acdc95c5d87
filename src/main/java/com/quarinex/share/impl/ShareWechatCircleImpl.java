/*
 * Shares to WeChat Moments by reusing ShareWechatImpl with the timeline scene.
 */
package com.quarinex.share.impl;

import android.content.Context;

public class ShareWechatCircleImpl extends ShareWechatImpl {

    public ShareWechatCircleImpl(Context context) {
        super(context);
    }

    @Override
    protected boolean isWechatCircle() {
        return true;
    }

}
