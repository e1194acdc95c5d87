/*
 * Shares a bitmap to WeChat through the Umeng social SDK and reports the result with a toast. It
 * builds a post listener, gets the controller for the "com.umeng.share" descriptor, and registers
 * a WeChat handler using the app id and secret from Config. It then wraps the image as WeChat
 * share content and posts it.
 */
package com.lorlera.outcomm.plugin.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorlera.outcomm.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class RkShareHelper {

    /**
     * 仅分享微信
     */
    public static void shareImageToWeiChat(final Activity activity, final Bitmap bitmap) {
        SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, SocializeEntity socializeEntity) {
                // Status 200 shows the success toast. Code 40000 shows no toast. Any other code
                // shows the failure toast.
                if (i == 200) {
                    Toast.makeText(activity.getApplicationContext(), R.string.share_success, Toast.LENGTH_LONG).show();
                } else if (i != 40000) {
                    Toast.makeText(activity.getApplicationContext(), R.string.share_fail, Toast.LENGTH_LONG).show();
                }
            }
        };
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        UMImage urlImage = new UMImage(activity, bitmap);
        // The SDK's own toasts are switched off, so the listener's toasts are the only feedback.
        mController.getConfig().closeToast();
        UMWXHandler wxHandler = new UMWXHandler(activity, Config.WEICHAT_APPID, Config.WEICHAT_SECRET);
        // The WeChat handler is added before postShare, so the SDK knows the WEIXIN platform when
        // the post is made.
        wxHandler.addToSocialSDK();

        WeiXinShareContent weiXinShareContent = new WeiXinShareContent(urlImage);
        // The content is set on the controller before postShare, which sends the media currently
        // set.
        mController.setShareMedia(weiXinShareContent);
        mController.postShare(activity, SHARE_MEDIA.WEIXIN, snsPostListener);
    }
}
