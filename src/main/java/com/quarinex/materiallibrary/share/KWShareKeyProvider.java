/*
 * Holds one process-wide key provider in a static field and forwards share key requests to it,
 * failing the Observable when none was set. The WeChat helpers look up WeChat's launch intent to
 * tell whether it is installed. They then either launch WeChat or send it the pictures as content
 * uris for its image share screen.
 */
package com.quarinex.materiallibrary.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarinex.album.utils.AlbumSysPictureUtil;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.share.IKwShare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Share keys and WeChat hand-offs for material posts. The key comes from the app's share key
 * provider (set with setKeyProvider); WeChat is opened by intent and reports false when it is
 * not installed.
 */
public class KWShareKeyProvider {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Null until setKeyProvider is called; a later call replaces it.
     */
    private static IKwShare.IKwShareKeyProvider sKeyProvider;

    public static void setKeyProvider(IKwShare.IKwShareKeyProvider keyProvider) {
        sKeyProvider = keyProvider;
    }

    public static Observable<String> kwRequestKeyBeforeShare(Map<String, String> shareContent) {
        if (sKeyProvider == null) {
            // Returned as an error Observable rather than thrown, so the failure reaches the
            // subscriber's onError.
            return Observable.error(new KidException("share key provider is not set"));
        }
        return sKeyProvider.kwRequestKeyBeforeShare(shareContent);
    }

    public static boolean openWechat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context, such as the application, start WeChat.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean shareImageToWeChat(Context context, List<String> localPaths) {
        // Null or empty paths, or no WeChat launch intent, give false before any intent is built.
        if (localPaths == null || localPaths.isEmpty()
                || context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) == null) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : localPaths) {
            // A file:// uri in an intent throws FileUriExposedException from Android 7.
            uris.add(AlbumSysPictureUtil.createFileUri(context, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets WeChat open the content uris in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }
}
