/*
 * Callbacks the host app implements so that chat screens can hand off user taps, routing, saving
 * pictures, opening the album and image display.
 */
package com.quarinex.kidim.external;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import java.util.Map;

public interface ChatListener {
    void onChatUserClickListener(Context context, String userID, int userType);

    void onChatRouter(Context context, String type, String target, Map<String,String> param);

    void onChatSavePic(Activity activity, ImageView imageView, String url);

    void onChatOpenAlbum(Activity activity, boolean isPreview, int position);

    /**
     * The loader reports back through chatImageLoadListener, whose Drawable overload passes a
     * BitmapDrawable on as its bitmap and passes anything else as null.
     */
    void onChatDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType,int defImgId, ChatImageLoadListener chatImageLoadListener);
}
