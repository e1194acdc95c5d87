/*
 * Shares a ShareParam to WeChat through the open SDK. The constructor creates the IWXAPI from the
 * configured app id, isChannelReady checks the install and the supported API level, and share
 * builds a WXMediaMessage with a 150x150 thumbnail. Title and description are trimmed to their
 * limits, and the message goes to chat or timeline as isWechatCircle decides. No result is
 * reported through the callback here.
 */
package com.quarinex.share.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.ShareParam;
import com.quarinex.component.util.Utils;
import com.quarinex.share.R;
import com.quarinex.share.ShareFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWechatImpl implements ShareFactory.IShareCore {

    private static final int THUMB_SIZE = 150;

    /**
     * Created once in the constructor; since the constructor throws when creation fails, every
     * method can use it without a null check.
     */
    private IWXAPI mWxApi;
    private Context mContext;

    public ShareWechatImpl(Context context) {
        this.mContext = context;
        try {
            // Any exception while reading the app id or creating the API surfaces as a
            // KidException, so no instance exists without mWxApi.
            String wxAppid = KWInternal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
            mWxApi = WXAPIFactory.createWXAPI(context, wxAppid);
        } catch (Exception e) {
            throw new KidException(
                    "wechat appid == null");
        }
    }

    @Override
    public boolean isChannelReady(Context context, int channel) {
        // The toast uses the constructor's mContext, not the context argument; the channel
        // argument is not consulted.
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, R.string.base_share_no_wx, Toast.LENGTH_LONG).show();
            return false;
        } else if (mWxApi.getWXAppSupportAPI() < 553779201) {
            // 553779201 (0x21020001): 支持朋友圈分享的最低微信 SDK 版本
            Toast.makeText(mContext, R.string.base_share_not_support, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses; false selects the chat scene and true the timeline scene in share().
     */
    protected boolean isWechatCircle() {
        return false;
    }

    @Override
    public void share(ShareParam shareParam, ShareFactory.Callback callback) {
        // Built for every call, but only used when the share is not image-only.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareParam.getLink();
        WXMediaMessage msg;

        WXMediaMessage.IMediaObject mediaObject;
        if (shareParam.isOnlyImage()) {
            Bitmap bmp = shareParam.getBitmap();
            if (bmp == null || bmp.isRecycled()) {
                if (!TextUtils.isEmpty(shareParam.getFilepath())) {
                    bmp = BitmapFactory.decodeFile(shareParam.getFilepath());
                }
            }
            // decodeResource returns null for a bad id or a drawable that is no bitmap (a shape);
            // the share then goes without a thumbnail.
            if (bmp == null || bmp.isRecycled()) {
                bmp = BitmapFactory.decodeResource(mContext.getResources(), shareParam.getDrawable());
            }
            mediaObject = new WXImageObject(bmp);
            msg = new WXMediaMessage();

            // With no decodable image, msg carries no thumbnail, and the image object was still
            // built from the null bitmap.
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.thumbData = Utils.bmpToByteArray(thumbBmp, true); // 设置缩略图
            }
        } else if (shareParam.isLocalImage()) {
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), shareParam.getDrawable());
            mediaObject = new WXImageObject(bmp);
            msg = new WXMediaMessage();
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.thumbData = Utils.bmpToByteArray(thumbBmp, true); // 设置缩略图
            }
        } else {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = shareParam.getIcon();
            msg = new WXMediaMessage();
            mediaObject = imageObject;
            Bitmap bmp = shareParam.getBitmap();
            if (bmp == null || bmp.isRecycled()) {
                bmp = BitmapFactory.decodeResource(mContext.getResources(), shareParam.getDrawable());
            }
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.thumbData = Utils.bmpToByteArray(thumbBmp, true); // 设置缩略图
            }
        }

        String title = shareParam.getTitle();

        // Titles of 512 chars or more are cut to exactly 512, so 600 becomes 512; descriptions
        // below are cut the same way at 1024.
        if (!TextUtils.isEmpty(title) && title.length() >= 512) {
            title = title.substring(0, 512);
        }

        String desc = shareParam.getContent();
        if (!TextUtils.isEmpty(desc) && desc.length() >= 1024) {
            desc = desc.substring(0, 1024);
        }

        // Only the image-only branch sends an image object; the local-image and default branches
        // contribute just their thumbnail to a web page message for getLink().
        msg.mediaObject = shareParam.isOnlyImage() ? mediaObject : webpage;
        msg.title = title;
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every share uses the "img" prefix followed by the current milliseconds, whatever its
        // content type.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // isWechatCircle picks the scene: timeline when true, one-to-one session otherwise.
        req.scene = isWechatCircle() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond string with no prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestory() {

    }
}
