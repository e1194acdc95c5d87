/*
 * Share dialog activity with static entry points. The many startActivity overloads fill in
 * defaults and end in a ShareParam opened through AppRouterHelper.openShare. The Bundle overload
 * starts this class directly. Inside, initView tags each channel view with a number: 5 for WeChat,
 * 6 for WeChat Moments, 2 for QR code and 8 for copy link. onClick reads that tag plus the remark
 * text and calls onChannelClick, and the factory in createSharehelper maps the same numbers to
 * share implementations, so tags and factory cases must stay in step.
 */
package com.lorlera.customapplication.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlera.customapplication.common.AppRouterHelper;
import com.quarinex.component.router.ShareParam;
import com.quarinex.share.KidShareActivity;
import com.quarinex.share.ShareFactory;
import com.quarinex.share.ShareHelper;
import com.quarinex.share.SharePresenter;
import com.quarinex.share.impl.ShareCopyImpl;
import com.quarinex.share.impl.ShareWechatCircleImpl;
import com.quarinex.share.impl.ShareWechatImpl;

import java.util.List;

public class ShareActivity extends KidShareActivity {

    /**
     * Set in initView and read in every onClick, so clicks rely on initView having run first.
     */
    private  TextView remarkEt;

    /**
     * Defaults for this and the next overloads: linkType, linkId and eventIds null, WeChat shown,
     * QR code hidden, eventid 0.
     */
    public static void startActivity(Activity activity, String title, String content, String shareUrl, String imageUrl) {
        startActivity(activity, title, content, shareUrl, imageUrl, null);
    }

    public static void startActivity(Activity activity, String title, String content, String shareUrl, String imageUrl, String[] eventIds) {
        startActivity(activity, title, content, shareUrl, imageUrl, null, null, eventIds);
    }

    public static void startActivity(Activity activity, String title, String content, String shareUrl, String imageUrl, String linkType, String linkId, String[] eventIds) {
        startActivity(activity, title, content, shareUrl, imageUrl, linkType, linkId, eventIds, true, false, 0);
    }

    /**
     * Same defaults, except that the caller decides whether the QR code channel is shown.
     */
    public static void startActivity(Activity activity, String title, String content, String shareUrl, String imageUrl, String linkType, String linkId, String[] eventIds,
    boolean showQrcode) {
        startActivity(activity, title, content, shareUrl, imageUrl, linkType, linkId, eventIds, true, showQrcode, 0);
    }

    /**
     * Image-only share: title, content and link are null and only the icon and event id are set.
     */
    public static void startActivity(Activity activity, String imageUrl, int eventid) {
        startActivity(activity, null, null, null, imageUrl, eventid);
    }

    public static void startActivity(Activity activity, String title, String content, String shareUrl, String imageUrl, int eventid) {
        startActivity(activity, title, content, shareUrl, imageUrl, null, eventid);
    }

    public static void startActivity(Activity activity, String title, String content, String shareUrl, String imageUrl, String[] eventIds, int eventid) {
        startActivity(activity, title, content, shareUrl, imageUrl, null, null, eventIds, eventid);
    }

    public static void startActivity(Activity activity, String title, String content, String link, String imageUrl, String linkType, String linkId, String[] eventIds,
        int eventid) {
        startActivity(activity, title, content, link, imageUrl, linkType, linkId, eventIds, true, false, eventid);
    }

    /**
     * Copies each argument into a ShareParam; note that imageUrl becomes the icon and link stays
     * the link.
     */
    public static void startActivity(Activity activity, String title, String content, String link, String imageUrl, String linkType, String linkId, String[] eventIds, boolean showWeiXin,
        boolean showQrcode, int eventid) {
        ShareParam info = new ShareParam();
        info.title = title;
        info.content = content;
        info.link = link;
        info.icon = imageUrl;
        info.linkType = linkType;
        info.setLinkId(linkId);
        info.eventIds = eventIds;
        info.showWechat = showWeiXin;
        info.showQrcode = showQrcode;
        info.eventId = eventid;
        startActivity(activity, info);
    }

    public static void startActivity(Activity activity, ShareParam shareParam) {
        AppRouterHelper.openShare(activity, shareParam);
        // Zero animation resources remove the transition when the share screen opens.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The context must be an Activity, because it is cast to one after the intent starts.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ShareActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected ShareHelper createSharehelper() {
        ShareHelper helper = new ShareHelper(new ShareFactory() {
            @Override
            public ShareFactory.IShareCore createShareCore(Context context, int channel) {
                ShareFactory.IShareCore core = null;
                switch (channel) {
                    case 5:
                        core = new ShareWechatImpl(context);
                        break;
                    case 6:
                        core = new ShareWechatCircleImpl(context);
                        break;
                    case 8:
                        core = new ShareCopyImpl(context);
                        break;
                    //二维码分享
                    case 2:
                        core = new ShareQrcodeImpl(context);
                        break;
                    default:
                        break;
                }
                return core;
            }
        });
        return helper;
    }

    @Override
    protected void addOtherChannel(List<Integer> channelLst, ShareParam shareParam) {

    }

    @Override
    protected int createContentView() {
        return com.lorlera.customapplication.R.layout.dialog_cotent_share;
    }

    @Override
    protected void initView() {
        remarkEt=(EditText)findViewById(com.lorlera.outcomm.R.id.remarkEt);
        View ly_share_weichat = findViewById(com.lorlera.outcomm.R.id.ly_share_weichat);
        View ly_share_weichat_circle = findViewById(com.lorlera.outcomm.R.id.ly_share_weichat_circle);
        View ly_share_bar = findViewById(com.lorlera.outcomm.R.id.ly_share_bar);
        View ly_share_link = findViewById(com.lorlera.outcomm.R.id.ly_share_link);

        // Tags are boxed Integers; onClick turns them back through String.valueOf and parseInt, so
        // they must stay numeric.
        ly_share_weichat.setTag(5);
        ly_share_weichat.setOnClickListener(this);

        View cancelBtn = findViewById(com.lorlera.outcomm.R.id.cancelTv);
        cancelBtn.setOnClickListener(this);

        ly_share_weichat_circle.setTag(6);
        ly_share_weichat_circle.setOnClickListener(this);

        ly_share_bar.setTag(2);
        ly_share_bar.setOnClickListener(this);

        ly_share_link.setTag(8);
        ly_share_link.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        final ShareParam param = getShareParam();
        // When getShareParam returns null, no button does anything, including cancel.
        if (param != null) {
            param.setRemark(remarkEt.getText().toString());
            if (i == com.lorlera.outcomm.R.id.ly_share_weichat || i == com.lorlera.outcomm.R.id.ly_share_weichat_circle
                    || i == com.lorlera.outcomm.R.id.ly_share_bar || i == com.lorlera.outcomm.R.id.ly_share_link) {
                final Object tag = v.getTag();
                if (tag != null) {
                    String icon = param.getIcon();
                    if (TextUtils.isEmpty(icon) || !icon.startsWith("http")) {
                        // no usable icon: try the first image of the page, then share after a short delay
                        ShareImgExtraManaer.readFirstImgFormHtmlSource();
                        // The handler is created on the click thread, and the 200 ms wait gives
                        // the page image lookup time. If no image is found by then, the share
                        // proceeds with the original icon.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                String link = param.getLink();
                                String urlImgForQrCode = ShareImgExtraManaer.getUrlImage(link);

                                // Only an http-prefixed image replaces the icon.
                                if (!TextUtils.isEmpty(urlImgForQrCode) && urlImgForQrCode.startsWith("http"))
                                    param.setIcon(urlImgForQrCode);
                                onChannelClick(Integer.parseInt(String.valueOf(tag)));
                            }
                        }, 200);
                    } else {
                        onChannelClick(Integer.parseInt(String.valueOf(tag)));
                    }
                }
            }

            else if (i == com.lorlera.outcomm.R.id.cancelTv) {
                finish();
            }
        }
    }

    @Override
    protected SharePresenter createSharePresenter() {
        // Supplies the app-specific presenter that the base share activity uses.
        return new SharePresenterForRk();
    }

    @Override
    protected void onChannelClick(int channel) {
        // The share key is reset to null before the base class handles each channel click.
        setshareKey(null);
        super.onChannelClick(channel);
    }
}
