/*
 * Shares content into a community topic. It packs the share entity's icon, title, formatted link,
 * object id and object type into a Bundle and opens the "sqtopiclinkshare" route with it. It then
 * posts the share statistics event and reports completion to the callback. Title and icon come
 * from the optional skin under the channel key "1", falling back to the module's own resources
 * when the skin is absent or returns a non-positive id.
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;

/**
 * 分享到社区话题
 */

public class ShareBbsImpl extends IKWShareChannel {

    /**
     * Optional skin that supplies replacement title and icon resources; when null, the built-in
     * defaults are used.
     */
    private IKwShare.IKwShareSkin shareSkin;

    public ShareBbsImpl(IKwShare.IKwShareSkin shareSkin) {
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox box, String channel, IKWShareCallback callback) {
        ShareEntity entity = box.getShareEntity();
        Bundle bundle = new Bundle();
        bundle.putString("icon", entity.getIcon());
        bundle.putString("title", entity.getTitle());
        bundle.putString("link", entity.getFormatLink());
        bundle.putString("objectId", entity.getObjectId());
        // The object type is stored in its String.valueOf form, so every value in this bundle is a
        // string.
        bundle.putString("objectType", String.valueOf(entity.getObjectType()));
        KWInternal.getInstance().getRouter().kwOpenRouter(fragment.getContext(), "sqtopiclinkshare", bundle);
        // 埋点
        ShareUtil.postShareEvent(getTitle());
        // Completion is reported as soon as the route is requested, without waiting for any result
        // from the opened page.
        callback.onShareDone();
    }

    @Override
    public int getTitle() {
        // A skin id of zero or below counts as no override, so the module string is used instead;
        // getIcon applies the same rule.
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("1") : 0;
        if (name <= 0) {
            name = R.string.share_share_bbs;
        }
        return name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("1") : 0;
        if (drawableId <= 0) {
            drawableId = R.drawable.share_icon_bbs;
        }
        return drawableId;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public String getChannel() {
        return "1";
    }

    @Override
    public int getSequence() {
        // Integer.MAX_VALUE gives this channel the largest possible ordering value.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isChannelValid(Context context) {
        return true;
    }
}
