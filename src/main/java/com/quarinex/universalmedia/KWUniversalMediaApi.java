/*
 * Static entry point for the video features. init sets up the Tencent short-video SDK and then, in
 * the background, copies its licence file from assets. startRecordVideo launches
 * KWRecordVideoActivity for a result, newVideoEditManager hands out an editor, and obtainMedia
 * reads the first Photo from a result intent.
 */
package com.quarinex.universalmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.quarinex.album.model.Photo;
import com.quarinex.universalmedia.util.UniversalMediaUtil;
import com.quarinex.universalmedia.video.IVideoEditManager;
import com.quarinex.universalmedia.video.tencent.VideoEditManager;
import com.quarinex.universalmedia.video.ui.KWRecordVideoActivity;
import com.quarinex.universalmedia.video.ui.KWVideoRecordParam;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.ugc.TXUGCBase;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 包括录制（拍摄） 编辑功能（剪切）
 */
public class KWUniversalMediaApi {

    /**
     * 初始化腾讯短视频
     *
     * @param context
     * @param tencentLicenceUrl licence url
     * @param isDebug           是否为调试 设置腾讯 sdk 日志
     */
    public static void init(Context context, String tencentLicenceUrl, boolean isDebug) {
        init(context, tencentLicenceUrl, null, isDebug);
    }

    /**
     * 初始化腾讯短视频
     *
     * @param context
     * @param tencentLicenceUrl licence url
     * @param tencentLicenceKey licence key
     * @param isDebug           是否为调试 设置腾讯 sdk 日志
     */
    public static void init(Context context, String tencentLicenceUrl, String tencentLicenceKey,
                            boolean isDebug) {
        // SDK setup runs first and throws on an empty key, which happens before the licence copy
        // is scheduled.
        initShortVideo(context, tencentLicenceUrl, tencentLicenceKey, isDebug);
        copyLicenceToSdcard(context);
    }

    /**
     * 启动录制视频（{@link KWVideoRecordParam#createDefault()}）
     *
     * @param activity
     * @param requestCode onActivityResult 获取视频路径
     */
    public static void startRecordVideo(Activity activity, int requestCode) {
        KWRecordVideoActivity.startActivity(activity, KWVideoRecordParam.createDefault(),
                requestCode);
    }

    /**
     * 启动录制视频
     *
     * @param activity
     * @param requestCode   onActivityResult 获取视频路径
     * @param maxDuration   最大录制时长
     * @param isSingleClick 是否是单机录制 true 点击开始录制 再次点击结束录制 （false 默认长按录制）
     */
    public static void startRecordVideo(Activity activity, int requestCode, int maxDuration,
                                        boolean isSingleClick) {
        // Starts from the defaults and overrides only the duration and the click mode, so every
        // other setting keeps its createDefault value.
        KWVideoRecordParam param = KWVideoRecordParam.createDefault();
        param.mMaxDuration = maxDuration;
        param.mSingleClick = isSingleClick;
        KWRecordVideoActivity.startActivity(activity, param, requestCode);
    }

    /**
     * 创建视频编辑 manager
     */
    public static IVideoEditManager newVideoEditManager() {
        // Each call returns a new VideoEditManager; nothing is cached.
        return new VideoEditManager();
    }

    /**
     * 解析获取 A {@link Photo } intent 必须包含{@link Intent#EXTRA_STREAM};
     *
     * @param data
     * @return
     */
    public static Photo obtainMedia(Intent data) {
        if (data != null) {
            // Only the first entry is returned. Null data, a missing extra or an empty list all
            // give null.
            List<Photo> paths = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (paths != null && !paths.isEmpty()) {
                return paths.get(0);
            }
        }
        return null;
    }

    private static void initShortVideo(Context context, String tencentLicenceUrl,
                                       String tencentLicenceKey, boolean isDebug) {
        // Only the key is checked; an empty URL is passed through to setLicence unchanged.
        if (TextUtils.isEmpty(tencentLicenceKey)) {
            throw new IllegalArgumentException("tencent video license key is empty");
        }

        // 手动加载腾讯 SDK 所需的 so 库
        try {
            // The library is loaded explicitly through ReLinker. A failure is only printed, and
            // the SDK setup below still runs.
            ReLinker.loadLibrary(context, "traeimp-rtmp-armeabi-v7a");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Errors from the logging switch or the licence call are printed and not rethrown, so init
        // returns normally.
        try {
            // 设置是否输出控制台日志
            TXLiveBase.setConsoleEnabled(isDebug);
            // 设置licence
            TXUGCBase.getInstance().setLicence(context, tencentLicenceUrl, tencentLicenceKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void copyLicenceToSdcard(final Context context) {
        // Runs on the shared AsyncTask pool, keeping file IO off the calling thread; init returns
        // before the copy finishes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when external storage is unavailable, and the
                // copy is then skipped.
                File file = context.getExternalFilesDir(null);
                if (file == null) {
                    return;
                }
                String path = file.getAbsolutePath();
                File desFile = new File(path + File.separator + "TXUgcSDK.licence");
                // The file is copied only when absent, so an existing licence file in the app's
                // external files directory is never overwritten; copy failures are only printed.
                if (!desFile.exists()) {
                    try {
                        UniversalMediaUtil.copyFromAssetToSdcard(context, "TXUgcSDK.licence", path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
