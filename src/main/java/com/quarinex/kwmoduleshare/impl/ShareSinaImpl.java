/*
 * Weibo entry in the channel row. Its label and icon come from the optional skin under code "7",
 * with built-in resources as the fallback. Its sequence sorts it after every other value. Sharing
 * first checks that the Weibo app is installed.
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
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享到新浪微博；未安装微博时只提示失败
 */
public class ShareSinaImpl extends IKWShareChannel {
    private final String mAppId;
    private final IKwShare.IKwShareSkin shareSkin;

    public ShareSinaImpl(String appId, IKwShare.IKwShareSkin shareSkin) {
        this.mAppId = appId;
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox paramBox, String shareKey, IKWShareCallback callback) {
        if (!isChannelValid(fragment.getContext())) {
            callback.onShareFail();
            return;
        }
        // When the app is installed, the share event is recorded under the title resource id, and
        // onShareDone is reported rather than a success callback.
        ShareUtil.postShareEvent(getTitle());
        callback.onShareDone();
    }

    @Override
    public int getTitle() {
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("7") : 0;
        // With no skin, or a skin value of 0 or less, the built-in string is used.
        return name <= 0 ? R.string.share_share_sina : name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("7") : 0;
        return drawableId <= 0 ? R.drawable.share_icon_sina : drawableId;
    }

    @Override
    public int getType() {
        return TYPE_CHANNEL;
    }

    @Override
    public int getSequence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getChannel() {
        return "7";
    }

    @Override
    public boolean isChannelValid(Context context) {
        // Creates a new Weibo API object on each call just to check for the installed app.
        return WeiboShareSDK.createWeiboAPI(context, mAppId).isWeiboAppInstalled();
    }
}
