/*
 * Opens the shared share panel from KWInternal for three cases: the assistant, group-setting
 * invitations and orders. Each entry point returns silently when KWInternal or its share builder
 * is missing. Otherwise it sets title, link and icon on the builder and shows the panel with the
 * activity's support fragment manager. The assistant share reads its text from configuration and
 * falls back to built-in values. The group and order shares pick explicit channels, and the group
 * share also installs a custom skin and an extra fragment.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.KWIMShareInfo;

public class KWIMShare {

    /**
     * < 分享 >
     *
     * @param activity activity
     */
    public static void kwOpenShare(AppCompatActivity activity) {

        // Both guards are needed, because the builder is fetched again from KWInternal below.
        if (KWInternal.getInstance() == null) {
            return;
        }

        if (KWInternal.getInstance().getShare() == null) {
            return;
        }

        KWIMShareInfo shareInfo = KWConfigManager.kwObtainShareInfo();
        String title;
        String content;
        String link;
        String thumImage;

        // All four values come from one source: either every field of the configured AI share
        // info, or every built-in default. They are never mixed field by field.
        if (shareInfo != null && shareInfo.aiShareInfo != null) {
            title = shareInfo.aiShareInfo.getTitle();
            content = shareInfo.aiShareInfo.getSubtitle();
            link = shareInfo.aiShareInfo.getLink();
            thumImage = shareInfo.aiShareInfo.getIcon();
        } else {
            title = "智能育儿小助手";
            content = "我是宝贝屋智能育儿小助手,快来体验吧!";
            link = "https://cms.kidapp.example/publish/998/activity/19767.html";
            thumImage = "https://cmspic.kidapp.example/ef733130-a5ce-11e8-854b-3d5d0c864c33_size_180x180";
        }

        // The activity must be non-null, since its fragment manager hosts the panel.
        KWInternal.getInstance().getShare()
                .setTitle(title)
                .setContent(content)
                .setLink(link)
                .setIcon(thumImage)
                .share(activity.getSupportFragmentManager());
    }

    /**
     * < 群设置分享 >
     *
     * @param activity activity
     */
    public static void kwOpenGroupSettingShare(AppCompatActivity activity, Fragment fragment, String addMemUrl, String defTitle, String defUrl) {

        if (KWInternal.getInstance() == null) {
            return;
        }

        if (KWInternal.getInstance().getShare() == null) {
            return;
        }

        // defUrl is passed to setIcon, so it is the share thumbnail, not the link. An empty value
        // is replaced with a built-in image address.
        if (TextUtils.isEmpty(defUrl)) {
            defUrl = "https://cmspic.kidapp.example/c74fb940-59ba-11e8-b847-cd29773eab5a_size_80x80";
        }

        if (TextUtils.isEmpty(defTitle)) {
            defTitle = "宝贝屋群聊";
        }

        KWInternal.getInstance().getShare().setShareSkin(new IKwShare.IKwShareSkin() {
            @Override
            public int kwGetShareTitle(String shareType) {

                // Only share type "10" gets a title string resource. Every other type, and every
                // drawable request, returns 0.
                if (TextUtils.equals(shareType, "10")) {
                    return R.string.im_share_qrcode;
                } else {
                    return 0;
                }
            }

            @Override
            public int kwGetShareDrawable(String shareType) {
                return 0;
            }
        })
                .setTitle(defTitle)
                .setContent("我加入了宝贝屋聊天群，快来加入本群，发现更多乐趣吧！")
                .setLink(addMemUrl)
                .setIcon(defUrl)
                .setExtraFragment(fragment)
                .share2IM()
                .share2WeChat()
                .share2WeChatCircle()
                .share2WeWork()
                .share2LongBitmap()
                .share(activity.getSupportFragmentManager());
    }

    public static void kwOpenOrderShare(AppCompatActivity activity, String title, String url, String thumUrl) {
        if (KWInternal.getInstance() == null) {
            return;
        }

        if (KWInternal.getInstance().getShare() == null) {
            return;
        }

        // No content text is set here, and the caller's title, url and thumbnail are passed on
        // without empty checks.
        KWInternal.getInstance().getShare().setTitle(title)
                .setLink(url)
                .setIcon(thumUrl)
                .share2IM()
                .share2WeChat()
                .share2WeChatCircle()
                .share2WeWork()
                .share(activity.getSupportFragmentManager());
    }
}
