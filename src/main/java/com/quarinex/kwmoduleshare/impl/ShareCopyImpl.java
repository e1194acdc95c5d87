/*
 * Copies share text to the system clipboard, shows a success toast, posts the share statistics
 * event and reports completion. The text is the entity extra "key_share_rk_copy_content" when that
 * is present and non-empty, and otherwise the entity's formatted link. Nothing happens, and the
 * callback is not invoked, when the fragment is detached, has no context, or both candidate texts
 * are empty. Title and icon use the same skin-then-default lookup as the other channels, keyed by
 * "8".
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;

/**
 * 复制分享内容
 */

public class ShareCopyImpl extends IKWShareChannel {
    private IKwShare.IKwShareSkin shareSkin;

    public ShareCopyImpl(IKwShare.IKwShareSkin shareSkin) {
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(Fragment fragment, KwShareParamBox box, String channel, IKWShareCallback callback) {
        Context context = fragment.getContext();
        // A detached fragment or a missing context ends the share silently, without calling the
        // callback.
        if (!fragment.isAdded() || context == null) {
            return;
        }
        ShareEntity entity = box.getShareEntity();
        String content = "";
        if (entity != null && box.getShareEntity().getExtras() != null) {
            // The empty-string default lets the isEmpty check below treat a missing extra and an
            // empty one the same way.
            content = box.getShareEntity().getExtras().getString("key_share_rk_copy_content", "");
        }

        //若未赋值分享页内容，则默认使用分享链接作为复制内容
        if (TextUtils.isEmpty(content)) {
            content = box.getShareEntity().getFormatLink();
        }

        // With no text at all there is nothing to copy, so no toast, event or callback follows.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The copied text is also used as the clip label.
            cm.setPrimaryClip(ClipData.newPlainText(content, content));
        }
        // The toast is shown whether or not a clipboard manager was obtained.
        Utils.kwMakeToast(context, R.string.share_copy_success);

        //分享统计
        ShareUtil.postShareEvent(getTitle());
        callback.onShareDone();
    }

    @Override
    public int getTitle() {
        int name = shareSkin != null ? shareSkin.kwGetShareTitle("8") : 0;
        if (name <= 0) {
            name = R.string.share_share_copy_url;
        }
        return name;
    }

    @Override
    public int getIcon() {
        int drawableId = shareSkin != null ? shareSkin.kwGetShareDrawable("8") : 0;
        if (drawableId <= 0) {
            drawableId = R.drawable.share_icon_copyurl;
        }
        return drawableId;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public int getSequence() {
        // Ordering comes from the base-class constant OTHER_COPY rather than Integer.MAX_VALUE.
        return OTHER_COPY;
    }

    @Override
    public String getChannel() {
        return "8";
    }

    @Override
    public boolean isChannelValid(Context context) {
        return true;
    }
}
