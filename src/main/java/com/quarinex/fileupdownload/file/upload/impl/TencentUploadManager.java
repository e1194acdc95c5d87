/*
 * Uploads local files to Tencent cloud storage and reports results through an upload listener.
 * Picture files go straight to a picture upload action, while every other type first fetches an
 * upload signature over HTTP and then goes to a video, GIF or generic file action chosen by type.
 * The Builder collects settings and the private constructor checks them, fills in defaults and
 * creates the picture request queue, the HTTP service and the COS service. Cancel, pause and
 * resume for non-picture tasks look the task up in the inherited task map and pass the stored
 * value to the COS service.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.TencentCosService;
import com.quarinex.fileupdownload.file.upload.IKWUploadAction;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.http.KWFileHttpService;
import com.quarinex.fileupdownload.http.KWUploadSignInfo;
import com.quarinex.fileupdownload.http.KWUploadSignInfoResponse;
import com.quarinex.fileupdownload.volley.KWVolleyQueueFactory;

import java.io.File;

public class TencentUploadManager extends KWAbstractResultUploadManager {

    protected Context mContext;
    protected TencentCosService mCosService;
    protected String mPictureBucket;
    protected String mFileParamApp;
    protected String mFileParamSource;
    protected String mFileSignDomain;
    protected String mTencentAppId;
    protected String mPictureDomain;
    /**
     * Picture upload version passed to each action factory call, V1 unless the builder sets
     * another.
     */
    protected KWUploadVersion mPictureUploadVersion = KWUploadVersion.V1;
    private KWFileHttpService mHttpService;
    private RequestQueue mPictureUploadRequestQueue;

    /**
     * Builder values are copied into fields before validation, so every check reads the copied
     * value. Any failed check throws IllegalArgumentException from build().
     */
    private TencentUploadManager(Builder builder) {
        mContext = builder.mContext;
        mCallbackOnMainThread = builder.mCallbackOnMainThread;
        mPictureBucket = builder.mPictureBucket;
        mFileParamApp = builder.mFileParamApp;
        mFileParamSource = builder.mFileParamSource;
        mFileSignDomain = builder.mFileSignDomain;
        mTencentAppId = builder.mTencentAppId;
        mThreadPoolSize = builder.mThreadPoolSize;
        mPictureDomain = builder.mPictureDomain;
        mPictureUploadVersion = builder.mPictureUploadVersion;

        if (mContext == null) {
            throw new IllegalArgumentException("context must not be null");
        }

        if (TextUtils.isEmpty(mTencentAppId)) {
            throw new IllegalArgumentException("tencent upload appId must not be null");
        }

        if (TextUtils.isEmpty(mPictureDomain)) {
            throw new IllegalArgumentException("picture upload domain must not be null");
        }

        if (TextUtils.isEmpty(mPictureBucket)) {
            throw new IllegalArgumentException("picture upload bucket must not be null");
        }

        // The three file-upload settings are only needed when the manager may upload non-picture
        // files. The builder leaves mUploadPictureOnly false by default, so they are required
        // unless the caller opts out.
        if (!builder.mUploadPictureOnly) {
            if (TextUtils.isEmpty(mFileParamApp)) {
                throw new IllegalArgumentException("file upload bucket param app must not be null");
            }

            if (TextUtils.isEmpty(mFileParamSource)) {
                throw new IllegalArgumentException("file upload bucket param source must not be null");
            }

            if (TextUtils.isEmpty(mFileSignDomain)) {
                throw new IllegalArgumentException("file upload bucket sign domain must not be null");
            }
        }

        // Without this handler the inherited mPostHandler stays unset, so callbacks are only
        // switched to the main thread when the builder asked for it.
        if (mCallbackOnMainThread) {
            mPostHandler = new Handler(Looper.getMainLooper());
        }

        // A non-positive size falls back to 3; for example setThreadPoolSize(0) yields a queue
        // built with 3 threads.
        if (mThreadPoolSize <= 0) {
            mThreadPoolSize = 3;
        }

        // Created only after the pool size is normalized, so the queue never receives a size of
        // zero or less.
        mPictureUploadRequestQueue = KWVolleyQueueFactory.createUploadRequestQueue(mContext, mThreadPoolSize);
        mHttpService = new KWFileHttpService();
        mCosService = new TencentCosService(mContext, mTencentAppId);
    }

    @Override
    public String upload(KWFileType fileType, String file, IKWUploadListener listener) {
        return upload(fileType, file, null, listener);
    }

    @Override
    public String upload(KWFileType fileType, String file, String cloudFileName, IKWUploadListener listener) {
        // Builds the file info from the arguments; a null cloudFileName is passed through
        // unchanged.
        KWFileInfo kwFileInfo = new KWFileInfo();
        kwFileInfo.fileType = fileType;
        kwFileInfo.filePath = file;
        kwFileInfo.setCloudFileName(cloudFileName);
        upload(kwFileInfo, mPictureUploadVersion, listener);
        return null;
    }

    @Override
    public String uploadSlice(final KWFileType fileType, String file, String cloudFileName, final IKWUploadListener listener) {
        KWFileInfo kwFileInfo = new KWFileInfo();
        kwFileInfo.fileType = fileType;
        kwFileInfo.filePath = file;
        // Same path as a normal upload, but sliceFlag marks the info so the chosen action can see
        // that a sliced upload was requested.
        kwFileInfo.sliceFlag = true;
        kwFileInfo.setCloudFileName(cloudFileName);
        upload(kwFileInfo, mPictureUploadVersion, listener);
        return null;
    }

    @Override
    public boolean cancelUpload(KWFileType fileType, String taskId) {
        if (fileType == KWFileType.PHOTO) {
            // 图片任务
            if (mPictureUploadRequestQueue != null) {
                // The filter matches every request, so all pending requests in the picture queue
                // are cancelled.
                mPictureUploadRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
            }
        } else {
            // 非图片任务
            if (hasTask(taskId)) {
                // Only String values in the task map are treated as COS task ids, and the COS
                // service's result is returned; every other path returns true.
                Object object = mTaskIdMap.get(taskId);
                if (object instanceof String) {
                    return mCosService.cancelTask((String) object);
                }
            }
        }

        return true;
    }

    @Override
    public void cancelAllUpload() {
        if (mPictureUploadRequestQueue != null) {
            mPictureUploadRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        // Clears both channels: the picture request queue and all COS tasks.
        mCosService.cancelAllTask();
    }

    @Override
    public void release() {
        if (mPictureUploadRequestQueue != null) {
            // stop() halts the queue's dispatchers instead of only cancelling requests, so the
            // queue is not meant to take new work after release.
            mPictureUploadRequestQueue.stop();
        }
        mCosService.cancelAllTask();
    }

    @Override
    public boolean pauseUpload(String taskId) {
        if (hasTask(taskId)) {
            Object object = mTaskIdMap.get(taskId);
            if (object instanceof String) {
                mCosService.pauseTask((String) object);
            }
        }
        return false;
    }

    @Override
    public boolean resumeUpload(String taskId) {
        if (hasTask(taskId)) {
            Object object = mTaskIdMap.get(taskId);
            if (object instanceof String) {
                mCosService.resumeTask((String) object);
            }
        }
        return false;
    }

    /**
     * The caller's listener is wrapped once here, and that wrapper is what every later step and
     * action receives.
     */
    private void upload(final KWFileInfo kwFileInfo, final KWUploadVersion version, IKWUploadListener listener) {
        final InnerKWUploadListener innerKWUploadListener = new InnerKWUploadListener(listener);
        if (kwFileInfo == null) {
            // Validation failures are reported synchronously with code 0 and stop the upload
            // before any network call.
            innerKWUploadListener.onUploadFailed(0, "文件信息错误");
            return;
        }

        if (TextUtils.isEmpty(kwFileInfo.filePath)) {
            innerKWUploadListener.onUploadFailed(0, "文件路径为空");
            return;
        }

        File file = new File(kwFileInfo.filePath);
        if (!file.exists()) {
            innerKWUploadListener.onUploadFailed(0, "文件不存在: " + kwFileInfo.filePath);
            return;
        }

        // Pictures need no signature; any other type, videos included, must first obtain signature
        // info.
        if (kwFileInfo.fileType == KWFileType.PHOTO) {
            // 图片上传
            uploadPic(kwFileInfo, version, innerKWUploadListener);
        } else {
            // 其他文件上传
            getUploadSignInfo(kwFileInfo, version, innerKWUploadListener);
        }
    }

    /**
     * 获取上传签名信息
     */
    public void getUploadSignInfo(final KWFileInfo kwFileInfo, final KWUploadVersion version, final IKWUploadListener listener) {
        // The signature request uses the domain and the app and source parameters, which the
        // constructor only requires when uploads are not picture-only.
        mHttpService.getUploadSign(mFileSignDomain, mFileParamApp, mFileParamSource, new SimpleCallback<KWUploadSignInfoResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(KWUploadSignInfoResponse signResponse) {
                // A response that is not successful, or that carries no data, is routed to onFail,
                // so the caller gets the same failure message either way.
                if (signResponse.success() && signResponse.getData() != null) {
                    uploadFile(kwFileInfo, signResponse.getData(), version, listener);
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException error) {
                if (listener != null) {
                    // Reported with code 0 and a fixed message; the KidException's details are not
                    // forwarded to the listener.
                    listener.onUploadFailed(0, "签名获取失败");
                }
            }
        });
    }

    /**
     * 图片上传请求
     */
    private void uploadPic(final KWFileInfo kwFileInfo,
                           final KWUploadVersion version,
                           final IKWUploadListener listener) {
        IKWUploadAction uploadAction = createPicUploadAction(version);
        uploadAction.uploadFile(kwFileInfo, null, listener);
    }

    private IKWUploadAction createPicUploadAction(KWUploadVersion version) {
        // A new picture action bound to this manager is created on every call.
        return new TencentPictureUploadActionV2(this);
    }

    /**
     * 表单上传请求
     */
    private void uploadFile(final KWFileInfo kwFileInfo,
                            final KWUploadSignInfo signInfo,
                            final KWUploadVersion version,
                            final IKWUploadListener listener) {
        IKWUploadAction uploadAction;
        // Videos also get a picture action so their cover image can be uploaded before the video
        // itself; GIFs and other files use their own actions without it.
        if (kwFileInfo.fileType == KWFileType.VIDEO) {
            // 视频
            IKWUploadAction picUploadAction = createPicUploadAction(version);
            uploadAction = new TencentVideoUploadAction(this, picUploadAction);
        } else if (kwFileInfo.fileType == KWFileType.GIF) {
            // GIF图
            uploadAction = new TencentGifUploadAction(this);
        } else {
            // 其他文件
            uploadAction = new TencentFileUploadAction(this);
        }

        // The signature fetched in getUploadSignInfo is handed to the chosen action together with
        // the wrapped listener.
        uploadAction.uploadFile(kwFileInfo, signInfo, listener);
    }

    /**
     * Exposes the shared picture queue so code holding this manager can add requests to the same
     * queue that the cancel and release methods act on.
     */
    public RequestQueue getPictureUploadRequestQueue() {
        return mPictureUploadRequestQueue;
    }

    public static class Builder {

        private Context mContext;
        private String mFileParamApp;
        private String mFileParamSource;
        private String mFileSignDomain;
        private String mPictureBucket;
        private String mTencentAppId;
        /**
         * Defaults to 3 threads; the constructor also falls back to 3 when a non-positive value is
         * set.
         */
        private int mThreadPoolSize = 3;
        private boolean mCallbackOnMainThread;
        private boolean mUploadPictureOnly;
        private String mPictureDomain;
        private KWUploadVersion mPictureUploadVersion = KWUploadVersion.V1;

        public TencentUploadManager build() {
            return new TencentUploadManager(this);
        }

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setThreadPoolSize(int threadPoolSize) {
            this.mThreadPoolSize = threadPoolSize;
            return this;
        }

        public Builder setCallbackOnMainThread(boolean callbackOnMainThread) {
            this.mCallbackOnMainThread = callbackOnMainThread;
            return this;
        }

        public Builder setFileParamApp(String fileParamApp) {
            this.mFileParamApp = fileParamApp;
            return this;
        }

        public Builder setFileParamSource(String fileParamSource) {
            this.mFileParamSource = fileParamSource;
            return this;
        }

        public Builder setFileSignDomain(String fileSignDomain) {
            this.mFileSignDomain = fileSignDomain;
            return this;
        }

        public Builder setPictureBucket(String pictureBucket) {
            this.mPictureBucket = pictureBucket;
            return this;
        }

        public Builder setTencentAppId(String tencentAppId) {
            this.mTencentAppId = tencentAppId;
            return this;
        }

        public Builder setPictureDomain(String pictureDomain) {
            this.mPictureDomain = pictureDomain;
            return this;
        }

        public Builder setUploadPictureOnly(boolean uploadPictureOnly) {
            this.mUploadPictureOnly = uploadPictureOnly;
            return this;
        }

        public Builder setPictureUploadVersion(KWUploadVersion pictureUploadVersion) {
            this.mPictureUploadVersion = pictureUploadVersion;
            return this;
        }

    }

}
