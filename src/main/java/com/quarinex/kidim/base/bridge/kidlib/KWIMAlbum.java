/*
 * Opens the album picker and the image preview for the chat screen. The two kwChatOpenAlbum
 * overloads build album options and start the gallery with a request code. kwPrePicAndVedio routes
 * to an image preview page with the media list as JSON. kwChatOpenAlbumByAppCode chooses album
 * options based on the app code.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.album.AlbumApi;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.universalmedia.video.ui.KWAlbumVidewPreview;

import java.util.ArrayList;

/**
 * kve图库
 */
public class KWIMAlbum {

    /**
     * Maximum recording length of 60 seconds, so the millisecond value below is 1000 × 60 = 60000.
     */
    public static final int RECORDER_VEDIO_MAX_SECONDS = 60;
    public static final int RECORDER_VEDIO_MAX_MILLSECONDS = 1000 * RECORDER_VEDIO_MAX_SECONDS;

    public static final int PRE_PIC = 0;

    public static final int PRE_VEDIO = 1;

    /**
     * 聊天界面打开相册，可多选图片，请求码为999
     *
     * @param activity
     */
    public static void kwChatOpenAlbum(Activity activity) {
        // Defaults to multi-select and request code 999, the same code the app-code album uses.
        kwChatOpenAlbum(activity, true, 999);
    }

    /**
     * 聊天界面打开相册【显示相机，最大数量为1】
     *
     * @param activity
     * @param isChoseMultiImage 是否多选
     * @param requestCode
     */
    public static void kwChatOpenAlbum(
            Activity activity, boolean isChoseMultiImage, int requestCode) {
        AlbumMediaOptions.Builder builder = new AlbumMediaOptions.Builder();
        // The max count is 1 whatever isChoseMultiImage is, and the camera entry is always shown.
        builder.selectMultiPhoto(isChoseMultiImage).showCamera().setMaxCount(1);
        AlbumGalleryActivity.openAlbumActivity(activity, builder.build(), requestCode);
    }

    public static void kwPrePicAndVedio(Activity activity, int position, ArrayList<ProductImageOrVideoModel> data) {
        // Returns without opening anything when the internal instance, its router or the data list
        // is null.
        if (KWInternal.getInstance() == null) {
            return;
        }
        if (KWInternal.getInstance().getRouter() == null) {
            return;
        }
        if (data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("issave", true);
        bundle.putBoolean("needqr", true);
        bundle.putInt("page_from", 2);
        bundle.putInt("index", position);
        // The whole list is serialized with fastjson under "image", while "index" carries the
        // position to start from.
        bundle.putString("image", JSON.toJSONString(data));
        KWInternal.getInstance()
                .getRouter()
                .kwOpenRouter(activity, "kwimagepreview", bundle);
    }

    public static void kwChatOpenAlbumByAppCode(Activity activity) {
        kwChatOpenAlbumWithPicVedioForIM(activity);
    }

    /**
     * 即时通讯相册各BU定制特性
     *
     * @param activity
     */
    private static void kwChatOpenAlbumWithPicVedioForIM(
            Activity activity) {
        AlbumMediaOptions.Builder builder = new AlbumMediaOptions.Builder();
        // The hard-coded app code also allows photos and videos to be picked together; both
        // branches allow many photos, a single video, a 60 second video crop, the camera, and up
        // to 9 items.
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL")) {
            builder.selectMultiPhoto(true)
                    .selectMultiVideo(false)
                    .selectBothPhotoVideo()
                    .setCropVideoDuration(60)
                    .showCamera()
                    .setMaxCount(9);
        } else {
            builder.selectMultiPhoto(true)
                    .selectMultiVideo(false)
                    .setCropVideoDuration(60)
                    .showCamera()
                    .setMaxCount(9);
        }
        AlbumMediaOptions options = builder.build();
        // the album in the build opens with its own video preview
        AlbumApi.openAlbumActivity(activity, options, 999);
    }

}
