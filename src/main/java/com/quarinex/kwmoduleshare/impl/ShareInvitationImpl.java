/*
 * Offers an invitation entry that, when chosen, first posts its own share statistics event. It
 * then delegates the whole share to a freshly built ShareQrCodeImpl configured with the same app
 * id, default drawable and skin. The fragment, params, channel and callback are passed through
 * unchanged. Title and icon use the skin key "11" with module defaults.
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;

/**
 * 创建二维码邀请函
 */

public class ShareInvitationImpl extends IKWShareChannel {

    /**
     * Kept only so each share can construct the QR code channel with the same configuration.
     */
    private String mWxAppId;
    private int mDefaultDrawable;
    private IKwShare.IKwShareSkin shareSkin;

    public ShareInvitationImpl(String wxAppId, int defaultDrawable, IKwShare.IKwShareSkin shareSkin) {
        this.mWxAppId = wxAppId;
        this.mDefaultDrawable = defaultDrawable;
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox params, String channel, IKWShareCallback callback) {
        // The event is posted before delegating, using this channel's title rather than the QR
        // code channel's.
        ShareUtil.postShareEvent(getTitle());

        // A new delegate is built on every call, so no state carries over between shares.
        new ShareQrCodeImpl(mWxAppId, mDefaultDrawable, shareSkin).share(fragment, params, channel, callback);
    }

    @Override
    public int getTitle() {
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("11") : 0;
        if (name <= 0) {
            name = R.string.share_share_invitation;
        }
        return name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("11") : 0;
        if (drawableId <= 0) {
            drawableId = R.drawable.share_icon_invitation;
        }
        return drawableId;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public String getChannel() {
        return "11";
    }

    @Override
    public int getSequence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isChannelValid(Context context) {
        return true;
    }
}
