/*
 * A channel whose share does no sharing of its own: it posts the statistics event under its title
 * and immediately reports completion. Its title and icon come from the skin under key "14",
 * falling back to the module defaults, and its order comes from the OTHER_MATERIAL constant.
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

public class ShareMaterialImpl extends IKWShareChannel {
    private IKwShare.IKwShareSkin shareSkin;

    public ShareMaterialImpl(IKwShare.IKwShareSkin shareSkin) {
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox box, String channel, IKWShareCallback callback) {
        //直接回调分享结束，不需要进行分享
        // 埋点
        ShareUtil.postShareEvent(getTitle());
        // The fragment, box and channel arguments are not read at all.
        callback.onShareDone();
    }

    @Override
    public int getTitle() {

        // A skin id of zero or below falls back to share_share_material, and getIcon falls back to
        // share_icon_material the same way.
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("14") : 0;
        if (name <= 0) {
            name = R.string.share_share_material;
        }
        return name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("14") : 0;
        if (drawableId <= 0) {
            drawableId = R.drawable.share_icon_material;
        }
        return drawableId;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public int getSequence() {
        return OTHER_MATERIAL;
    }

    @Override
    public String getChannel() {
        return "14";
    }

    @Override
    public boolean isChannelValid(Context context) {
        return true;
    }
}
