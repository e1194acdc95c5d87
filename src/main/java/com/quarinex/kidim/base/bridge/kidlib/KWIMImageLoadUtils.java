/*
 * Loads images into ImageViews for the chat screens. displayImage and glideDisplayImage load
 * through ImageLoaderUtil with the chat params' default image. The kwChatDisplayImage family loads
 * through GlideLoader with an error drawable picked per use, and it reports success or failure to
 * a ChatImageLoadListener. The wrapper overloads differ only in the error drawable they pass to
 * the six-argument kwChatDisplayImage.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.glide.LoaderCallback;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.ImageSizeType;

public class KWIMImageLoadUtils {

    public static void displayImage(ImageView imageView, String imgUrl) {

        glideDisplayImage(imageView, imgUrl);
    }

    public static void glideDisplayImage(ImageView imageView, String imgUrl) {

        // Zero width and height are passed when no override size is wanted.
        glideDisplayImage(imageView, imgUrl, 0, 0);
    }

    public static void glideDisplayImage(ImageView imageView, String imgUrl, int overrideW,
            int overrideH) {

        // Uses the chat manager's context rather than the view's, and the default image from the
        // chat params.
        int defaultImage = ChatManager.getInstance().getChatParams().kwDefaultImage();
        ImageLoaderUtil.displayAsBitmap(ChatManager.getInstance()
                .getContext(), imgUrl, imageView, overrideW, overrideH,
                defaultImage);
    }

    public static void kwChatDisplayImage(final ImageView imageView, final String imgUrl,
            ImageSizeType sizeType, final int failedVisible,
            final ChatImageLoadListener listener, final int errorDrawable) {
        // A null view returns before any load starts, so the listener is never called.
        if (imageView == null) {
            return;
        }
        LoaderCallback callback = new LoaderCallback() {
            @Override
            public void onResourceReady(Drawable drawable) {
                // On success the listener, if any, gets the url, view and loaded drawable; the
                // view's visibility is left as it is.
                if (imageView != null && listener != null) {
                    listener.onLoadingComplete(imgUrl, imageView, drawable);
                }
            }

            @Override
            public void onLoadFailed(Exception exception) {
                if (imageView != null) {
                    // failedVisible is applied directly as the visibility; for example, View.GONE
                    // hides the view after a failed load.
                    imageView.setVisibility(failedVisible);
                    if (listener != null) {
                        listener.onLoadingFailed(imgUrl, imageView);
                    }
                }
            }
        };

        int error = errorDrawable;
        // Zero means no drawable was chosen, so the loading placeholder is used. Example: the
        // five-argument kwChatDisplayImage passes 0, so its error drawable is goods_image_loading.
        if (errorDrawable == 0) {
            error =
                    R.drawable.goods_image_loading;
        }

        GlideLoader.INSTANCE.displayAsBitmap(imageView.getContext(), imgUrl, imageView, 0, 0, 0,
                error, false, callback);
    }

    /**
     * 用于聊天消息盒子加载电商图片，当appCode为HZW_MALL时，使用im_hzwmall作为占位图
     *
     * @param imageView
     * @param imgUrl
     * @param sizeType
     * @param failedVisible
     * @param listener
     */
    public static void kwChatDisplayImageForMsgBox(final ImageView imageView, final String imgUrl,
            ImageSizeType sizeType, final int failedVisible,
            final ChatImageLoadListener listener) {
        // For the hard-coded app code the error drawable is im_hzwmall; for any other code the 0
        // falls through to goods_image_loading.
        kwChatDisplayImage(imageView, imgUrl, sizeType, failedVisible, listener,
                "HZW_MALL".equals(KWConfigManager.obtainAppCode())
                        ? R.drawable.im_hzwmall
                        : 0);
    }

    public static void kwChatDisplayImage(ImageView imageView, String imgUrl,
            ImageSizeType sizeType, int failedVisible,
            ChatImageLoadListener listener) {
        kwChatDisplayImage(imageView, imgUrl, sizeType, failedVisible, listener, 0);
    }

    public static void kwChatDisplayImageWithHeadLogo(ImageView imageView, String imgUrl,
            ImageSizeType sizeType, int failedVisible,
            ChatImageLoadListener listener) {
        // Falls back to the round head logo drawable.
        kwChatDisplayImage(imageView, imgUrl, sizeType, failedVisible, listener,
                R.drawable.im_head_logo_circle);
    }

    public static void kwChatDisplayImageWithGroup(ImageView imageView, String imgUrl,
            ImageSizeType sizeType, int failedVisible,
            ChatImageLoadListener listener) {
        // Falls back to the group chat icon drawable.
        kwChatDisplayImage(imageView, imgUrl, sizeType, failedVisible, listener,
                R.drawable.im_groupchat_icon);
    }
}
