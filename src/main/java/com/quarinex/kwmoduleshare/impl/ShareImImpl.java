/*
 * Forwards the share to the IM module obtained from KWInternal. It reads the entity's link, title,
 * content and icon plus an optional "share_key_im_info" extra, builds a KWIMShareParam from them
 * and hands it to kwShareToIm. When kwGetModuleIM returns null the hand-off is skipped, but the
 * statistics event is still posted and the callback is still told the share is done. Skin lookups
 * for title and icon use the key "12" with module defaults.
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarinex.component.function.kwim.IKWModuleIM;
import com.quarinex.component.function.kwim.KWIMShareParam;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;

/**
 * 发给IM
 */

public class ShareImImpl extends IKWShareChannel {

    private IKwShare.IKwShareSkin shareSkin;

    public ShareImImpl(IKwShare.IKwShareSkin shareSkin) {
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox box, String channel, IKWShareCallback callback) {
        ShareEntity entity = box.getShareEntity();
        Bundle extras = entity.getExtras();
        // Missing extras leave imInfo null, and that null is passed to the builder unchanged.
        String imInfo = extras!=null ? extras.getString("share_key_im_info") : null;
        String link = entity.getFormatLink();
        String title = entity.getTitle();
        String content = entity.getContent();
        String icon = entity.getIcon();
        IKWModuleIM kwModuleIM = KWInternal.getInstance().kwGetModuleIM();

        if (kwModuleIM != null) {
            // The channel argument received by share is passed through as hserecomkey; the other
            // fields come straight from the entity.
            kwModuleIM.kwShareToIm(
                    fragment.getContext(),
                    new KWIMShareParam.Builder()
                            .content(content)
                            .icon(icon)
                            .link(link)
                            .imInfo(imInfo)
                            .hserecomkey(channel)
                            .title(title)
                            .build());
        }

        // 埋点
        ShareUtil.postShareEvent(getTitle());
        // Completion is reported as soon as the IM call returns, without waiting for any result
        // from the IM module.
        callback.onShareDone();
    }

    @Override
    public int getTitle() {
        // A non-positive skin id falls back to share_send_by_im; getIcon falls back to
        // share_icon_im the same way.
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("12") : 0;
        if (name <= 0) {
            name = R.string.share_send_by_im;
        }
        return name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("12") : 0;
        if (drawableId <= 0) {
            drawableId = R.drawable.share_icon_im;
        }
        return drawableId;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public String getChannel() {
        return "12";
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
