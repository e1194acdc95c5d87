/*
 * Sets up file upload and download for instant messaging. kwInitIMUnivseralMedia gives the file
 * upload-download API a context and a callback that builds the concrete managers.
 * kwCreateUploadManager first overwrites the static upload settings from the launch config, then
 * asks the API for an upload manager. The static fields are shared state: the callback reads the
 * picture and sign domains each time it builds an upload manager, so values loaded by initParam
 * apply to managers built afterwards.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.fileupdownload.KWFileUpDownloadApi;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.impl.TencentDownloadManager;
import com.quarinex.fileupdownload.file.download.provider.IKWDownloadProvider;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.file.upload.impl.TencentUploadManager;
import com.quarinex.kidim.base.config.KWConfigModule;
import com.quarinex.kidim.base.config.KWConfigParser;
import com.quarinex.kidim.base.config.submodule.ImLanchConfig;

public class KWIMFileUpDown {

    //腾讯云AppID
    public static String TENCENT_APPID = "YOUR_TENCENT_APPID";
    //图片空间名
    private static String BUCKET_IM = "ktalkpic";
    //图片域名
    private static String PICTURE_DOMAIN = "ims.imagehost.example";
    //腾讯云sign接口 域名
    private static String VIDEO_SIGN_PARAM_DOMAIN = "appdata.mediasign.example";
    // 腾讯云sign接口 参数 应用名
    private static String VIDEO_SIGN_PARAM_APP = "android-dynamic";
    // 腾讯云sign接口 参数 应用source
    private static String VIDEO_SIGN_PARAM_SOURCE = "shequ";


    /**
     * 创建上传管理器
     */
    public static IKWUploadManager kwCreateUploadManager(Context context) {

        // Reloads the static settings from config on each call, so a changed launch config is seen
        // by the next upload manager.
        initParam(context);
        // Passes the app name, source and bucket together with a type of 1, upload version V1 and
        // false for the callback flag.
        return KWFileUpDownloadApi.getInstance()
                .createUploadManager(VIDEO_SIGN_PARAM_APP, VIDEO_SIGN_PARAM_SOURCE,
                        BUCKET_IM, 1, KWUploadVersion.V1, false);
    }

    public static IKWDownloadManager kwCreateDownloadManager(Context context) {

        // Unlike the upload path, this does not reload config.
        return KWFileUpDownloadApi.getInstance()
                .createDownloadManager(false);
    }

    /**
     * 从配置读取上传参数，配置值为空时保留默认值
     */
    private static void initParam(Context context) {
        KWConfigModule configModule = KWConfigParser.getInstance()
                .kwObtainConfig(context);
        // With no config module or launch config the fields keep whatever values they last had,
        // either the defaults or those from an earlier call.
        if (configModule == null) {
            return;
        }

        ImLanchConfig launchConfig = configModule.getData()
                .getLaunchConfig();
        if (launchConfig == null) {
            return;
        }
        // Each field takes the remote value only when it is non-empty; TENCENT_APPID is updated
        // here too.
        TENCENT_APPID = getValue(launchConfig.getkUploadMediaAppId(),
                TENCENT_APPID);
        BUCKET_IM = getValue(launchConfig.getkUploadPicBucket(), BUCKET_IM);
        VIDEO_SIGN_PARAM_APP = getValue(launchConfig.getkUploadMediaAppName(),
                VIDEO_SIGN_PARAM_APP);
        VIDEO_SIGN_PARAM_SOURCE = getValue(launchConfig.getkUploadMediaAppSource(),
                VIDEO_SIGN_PARAM_SOURCE);
        VIDEO_SIGN_PARAM_DOMAIN = getValue(launchConfig.getUploadDomainName(),
                VIDEO_SIGN_PARAM_DOMAIN);
        PICTURE_DOMAIN = getValue(launchConfig.getkIMSDomainName(), PICTURE_DOMAIN);
    }


    private static String getValue(String remoteValue, String defaultValue) {
        // Example: getValue(null, "ktalkpic") returns "ktalkpic", while getValue("abc",
        // "ktalkpic") returns "abc".
        if (TextUtils.isEmpty(remoteValue)) {
            return defaultValue;
        }
        return remoteValue;
    }

    /**
     * 初始化大媒体库模块
     *
     * @param context
     * @param tencentAppId
     */
    public static void kwInitIMUnivseralMedia(Context context, final String tencentAppId) {
        // tencentAppId is captured by the callback when this runs, so later changes to
        // TENCENT_APPID do not reach managers built through it.
        KWFileUpDownloadApi.getInstance()
                .setContext(context)
                .setFileUpDownloadCallback(new KWFileUpDownloadApi.IKWFileUpDownloadCallback() {
                    @Override
                    public IKWUploadManager createUploadManager(Context context, String ifVideo,
                            String componentName, String spaceName, int type,
                            KWUploadVersion uploadVersion, boolean isCallBack) {
                        return new TencentUploadManager.Builder()
                                .setContext(context)
                                .setThreadPoolSize(type)
                                .setCallbackOnMainThread(isCallBack)
                                .setPictureBucket(spaceName)
                                .setTencentAppId(tencentAppId)
                                .setPictureDomain(PICTURE_DOMAIN)
                                .setFileSignDomain(VIDEO_SIGN_PARAM_DOMAIN)
                                .setFileParamApp(ifVideo)
                                .setFileParamSource(componentName)
                                .build();
                    }

                    @Override
                    public IKWDownloadManager createDownloadManager(Context context,
                            boolean callbackOnMainThread,
                            IKWDownloadProvider downloadProvider) {
                        // Download managers get only the context, the main-thread flag and the
                        // captured app id.
                        return new TencentDownloadManager.Builder()
                                .setContext(context)
                                .setCallbackOnMainThread(callbackOnMainThread)
                                .setTencentAppId(tencentAppId)
                                .build();
                    }
                });
    }
}
