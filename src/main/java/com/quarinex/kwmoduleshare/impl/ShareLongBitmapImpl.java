/*
 * Opens a long-picture share dialog. On each share it builds a channel list: the WeChat and WeChat
 * circle channels when the WeChat channel reports itself valid, plus a save channel in every case.
 * It stores that list and the picture fragment in the param box, then shows a
 * KwShareLongBitmapFragment built from the box. The statistics event and callback fire right after
 * show is called, not after the user picks one of the inner channels.
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 长图分享
 */

public class ShareLongBitmapImpl extends IKWShareChannel {

    private String mWxAppId;
    private int mDefaultDrawable;
    /**
     * The fragment placed in the box as its extra content for the dialog.
     */
    private Fragment mFragmentExtra;
    private IKwShare.IKwShareSkin shareSkin;

    /**
     * fragmentExtra is the long picture that the dialog shows and whose bytes its channels share.
     */
    public ShareLongBitmapImpl(String wxAppId, int defaultDrawable, Fragment fragmentExtra,
                               IKwShare.IKwShareSkin shareSkin) {
        this.mWxAppId = wxAppId;
        this.mDefaultDrawable = defaultDrawable;
        this.mFragmentExtra = fragmentExtra;
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox box, String channel, IKWShareCallback callback) {
        List<IKWShareChannel> shareItems = new ArrayList<>();
        ShareWeChatImpl shareWeChat = new ShareWeChatImpl(mWxAppId, mDefaultDrawable, shareSkin);
        // Both WeChat entries hinge on this one validity check, so the circle channel is added
        // only when the WeChat channel is valid.
        if (shareWeChat.isChannelValid(fragment.getContext())) {
            shareItems.add(shareWeChat);
            shareItems.add(new ShareWeChatCircleImpl(mWxAppId, mDefaultDrawable, shareSkin));
        }
        // The save channel is added unconditionally, so the list always holds at least one entry.
        shareItems.add(new ShareSaveImpl(shareSkin));
        // The caller's box is modified here: its channels and fragment extra are replaced with
        // this dialog's own set before getInstance reads them.
        box.setChannels(shareItems);
        box.setFragmentExtra(mFragmentExtra);
        // The dialog is shown through the fragment's manager with a null tag.
        KwShareLongBitmapFragment.getInstance(box).show(fragment.getFragmentManager(), null);

        // 埋点
        ShareUtil.postShareEvent(getTitle());
        callback.onShareDone();
    }

    @Override
    public int getTitle() {
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("10") : 0;
        if (name <= 0) {
            name = R.string.share_share_longimage;
        }
        return name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("10") : 0;
        if (drawableId <= 0) {
            drawableId = R.drawable.share_icon_longimage;
        }
        return drawableId;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public String getChannel() {
        return "10";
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
