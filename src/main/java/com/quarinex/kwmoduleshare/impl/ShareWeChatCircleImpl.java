/*
 * A WeChat channel variant with channel code "6" that reuses all of ShareWeChatImpl's sharing
 * logic. It only replaces the title, icon, sequence and channel code, and answers true to
 * isWeChatCircle. It keeps its own reference to the skin for the title and icon lookups.
 */
package com.quarinex.kwmoduleshare.impl;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.R;

public class ShareWeChatCircleImpl extends ShareWeChatImpl {

    private IKwShare.IKwShareSkin shareSkin;

    public ShareWeChatCircleImpl(String appId, int sequence, IKwShare.IKwShareSkin skin) {
        super(appId, sequence, skin);
        this.shareSkin = skin;
    }

    @Override
    public int getTitle() {
        int title = 0;
        if (shareSkin != null) {
            title = shareSkin.kwGetShareTitle("6");
        }
        // A positive skin value overrides the title; 0 or a missing skin gives the default string.
        return title > 0 ? title : R.string.share_share_weichat_circle;
    }

    @Override
    public int getIcon() {
        int icon = 0;
        if (shareSkin != null) {
            icon = shareSkin.kwGetShareDrawable("6");
        }
        return icon > 0 ? icon : R.drawable.share_icon_wechat_circle;
    }

    @Override
    public int getSequence() {
        return CHANNEL_WE_CHAT_CIRCLE;
    }

    @Override
    public String getChannel() {
        return "6";
    }

    @Override
    protected boolean isWeChatCircle() {
        return true;
    }

}
