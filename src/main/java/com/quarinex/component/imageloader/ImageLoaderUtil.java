package com.quarinex.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarinex.component.glide.GlideLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Locale;
import java.util.Set;

public class ImageLoaderUtil {
    /**
     * Filled with width, height and quality; for example 200, 100 and 60 give
     * ?imageView2/2/w/200/h/100/format/webp/q/60.
     */
    public static final String NETWORK_IMAGE_SIZE_FORMAT = "?imageView2/2/w/%d/h/%d/format/webp/q/%d";
    /**
     * Takes only a quality value and is used when no size is known, for example 60 gives
     * ?imageMogr2/format/webp/quality/60.
     */
    public static final String NETWORK_IMAGE_SIZE_FORMAT1 = "?imageMogr2/format/webp/quality/%d";
    /**
     * The same as NETWORK_IMAGE_SIZE_FORMAT without the format/webp segment.
     */
    public static final String NETWORK_IMAGE_SIZE_FORMAT2 = "?imageView2/2/w/%d/h/%d/q/%d";
    /**
     * The default quality, used when a caller passes 0 and always used by loadImage and by
     * formatImage(String).
     */
    private static final int IMAGE_QUALITY = 60;


    public static void loadImage(String url, final int width, final int height, final ImageLoaderCallback callback) {
        String imageSize = String.format(NETWORK_IMAGE_SIZE_FORMAT, width, height, IMAGE_QUALITY);
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(url);

        // The test is a plain substring match, so a URL that already carries either processing
        // prefix keeps its own parameters, while any other query string still gets the suffix. For
        // example, a.jpg with 300 by 300 becomes a.jpg?imageView2/2/w/300/h/300/format/webp/q/60.
        if (!url.contains("?imageView2/") && !url.contains("?imageMogr2/")) {
            stringBuilder.append(imageSize);
        }

        // The decode size goes to the loader separately, so it applies even when the URL suffix
        // was skipped.
        ImageSize targetSize = new ImageSize(width, height);
        ImageLoader.getInstance()
                .loadImage(stringBuilder.toString(),
                        targetSize, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                if (callback != null) {
                                    callback.onLoadingStarted(imageUri, view);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The FailReason is dropped because ImageLoaderCallback has no
                                // parameter for it.
                                if (callback != null) {
                                    callback.onLoadingFailed(imageUri, view);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (callback != null) {
                                    callback.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                if (callback != null) {
                                    callback.onLoadingCancelled(imageUri, view);
                                }
                            }
                        });
    }

    /**
     * Passing 0 for width and height leaves the size unspecified, and the six-argument overload
     * resolves it.
     */
    public static void displayImage(ImageView view, String originUrl) {
        displayImage(view, originUrl, 0, 0);
    }

    public static void displayImage(ImageView view, String originUrl, int width, int height) {
        displayImage(view, originUrl, width, height, 0);
    }

    public static void displayImage(ImageView view, String originUrl, int quality) {
        displayImage(view, originUrl, 0, 0, quality);
    }

    public static void displayImage(ImageView view, String originUrl, DisplayImageOptions options) {
        // This 0 is the quality, which selects the quality overload, so the size also stays
        // unspecified.
        displayImage(view, originUrl, 0, options);
    }

    public static void displayImage(ImageView view, String originUrl, int width, int height, DisplayImageOptions options) {
        displayImage(view, originUrl, width, height, 0, options);
    }

    public static void displayImage(ImageView view, String originUrl, int quality, DisplayImageOptions options) {
        displayImage(view, originUrl, 0, 0, quality, options);
    }

    public static void displayImage(ImageView view, String originUrl, int width, int height, int quality) {
        displayImage(view, originUrl, width, height, quality, null);
    }

    /**
     * For a non-empty remote URL, the method fills in the default quality, skips the suffix if the
     * URL already has query parameters, then picks the size or the quality-only pattern. Local
     * URIs pass through unchanged.
     */
    public static void displayImage(ImageView view, String originUrl, int width, int height, int quality, DisplayImageOptions options) {
        // Stays null for an empty URL, and that null is still handed to ImageLoader below.
        String realUrl = null;
        if (!TextUtils.isEmpty(originUrl)) {
            StringBuilder builder = new StringBuilder(originUrl);
            if (!isLocalFile(originUrl)) {
                // An explicit non-zero quality is used as given, while 0 becomes 60.
                if(quality == 0){
                    quality = getImageQuality();
                }
                // 已带查询参数或无法解析的url不再追加格式参数
                boolean isAddFormatSize = true;
                try {
                    Uri mUri = Uri.parse(originUrl);
                    Set<String> mSet = mUri.getQueryParameterNames();
                    if (mSet != null && mSet.size() > 0) {
                        isAddFormatSize = false;
                    }
                }catch (Exception e){
                    isAddFormatSize = false;
                }

                if(isAddFormatSize){
                    String webpSizeFormat;
                    // The size pattern is skipped only when both values are 0; width 200 with
                    // height 0 still gives /w/200/h/0/.
                    if (width == 0 && height == 0) {
                        webpSizeFormat = String.format(Locale.CHINA, ImageLoaderUtil.NETWORK_IMAGE_SIZE_FORMAT1, quality);
                    } else {
                        webpSizeFormat = String.format(Locale.CHINA, ImageLoaderUtil.NETWORK_IMAGE_SIZE_FORMAT, width, height, quality);
                    }
                    builder.append(webpSizeFormat);
                }
            }
            realUrl = builder.toString();
        }
        if (options == null) {
            ImageLoader.getInstance().displayImage(realUrl, view);
        } else {
            ImageLoader.getInstance().displayImage(realUrl, view, options);
        }
    }

    private static boolean isLocalFile(String uri) {
        return !TextUtils.isEmpty(uri)
                && (uri.startsWith("drawable://") || uri.startsWith("file://"));
    }

    private static int getImageQuality() {
        return IMAGE_QUALITY;
    }


    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null);
    }

    /**
     * Hands the URL to the loader exactly as given, with no suffix or quality handling.
     */
    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        if (options == null) {
            ImageLoader.getInstance().displayImage(url, view);
        } else {
            ImageLoader.getInstance().displayImage(url, view, options);
        }
    }

    public static String formatImage(String url) {
        String realUrl = url;
        if (TextUtils.isEmpty(url)) {
            realUrl = "";
        } else {
            if (!url.startsWith("drawable://") && !url.startsWith("file://")) {
                StringBuilder builder = new StringBuilder(url);
                String webpSizeFormat = String.format(Locale.CHINA, NETWORK_IMAGE_SIZE_FORMAT1, getImageQuality());
                builder.append(webpSizeFormat);
                realUrl = builder.toString();
            }
        }
        return realUrl;
    }

    public static String formatImage(String url, int width, int height, int quality) {
        String realUrl = url;
        if (TextUtils.isEmpty(url)) {
            realUrl = "";
        } else {
            if (!url.startsWith("drawable://") && !url.startsWith("file://")) {
                StringBuilder builder = new StringBuilder(url);
                if (url.startsWith("http://wx.qlogo.cn/")) {
                    // For URLs with this prefix, the last character is replaced by the width
                    // rather than a suffix being added; for example, .../0 with width 132 becomes
                    // .../132. The height and quality are ignored here.
                    realUrl = builder.replace(builder.length() - 1, builder.length(), String.valueOf(width)).toString();
                } else {
                    String webpSizeFormat;

                    webpSizeFormat = String.format(NETWORK_IMAGE_SIZE_FORMAT, width, height, quality);

                    builder.append(webpSizeFormat);

                    realUrl = builder.toString();
                }
            }
        }
        return realUrl;

    }

    /**
     * Glide 加载为 Bitmap；placeholder 不大于 0 时不显示占位图
     */
    public static void displayAsBitmap(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        // Negative placeholder ids are clamped to 0 before reaching GlideLoader, so -1 behaves the
        // same as 0.
        GlideLoader.INSTANCE.displayAsBitmap(context, url, imageView, width, height, 0, Math.max(placeholder, 0));
    }

    /**
     * Glide 按原尺寸加载；placeholder 不大于 0 时不显示占位图
     */
    public static void glideDisplayImage(Context context, String url, ImageView imageView, int placeholder) {
        displayAsBitmap(context, url, imageView, 0, 0, placeholder);
    }
}
