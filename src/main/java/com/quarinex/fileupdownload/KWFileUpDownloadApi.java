/*
 * Process-wide singleton that hands out upload and download managers but never builds them itself.
 * Each create call goes, together with the stored Context, to a registered
 * IKWFileUpDownloadCallback. setContext must come before any create or get call, or an
 * IllegalArgumentException is thrown. Without a callback the creators return null.
 * getUploadManager and getDownloadManager each cache one shared manager, and the static helpers
 * build local download paths through FileUpDownloadUtil.
 */
package com.quarinex.fileupdownload;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.provider.IKWDownloadProvider;
import com.quarinex.fileupdownload.file.download.provider.KWDownloadProvider;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.file.upload.impl.TencentUploadManager;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;
import com.quarinex.fileupdownload.volley.KWVolleyQueueFactory;

/**
 * 抽取版本业务特有的上传下载实现逻辑
 */
public class KWFileUpDownloadApi {
    /**
     * Factory for all managers; while it is null, every create method returns null.
     */
    private IKWFileUpDownloadCallback mCallback;
    private Context mContext;
    private IKWUploadManager mCommUploadManager;
    private IKWDownloadManager mCommDownloadManager;

    private KWFileUpDownloadApi() {

    }

    /**
     * The holder idiom builds the instance lazily on first access, and JVM class initialization
     * guarantees this happens once.
     */
    public static KWFileUpDownloadApi getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Returns this so setup chains, e.g.
     * getInstance().setContext(ctx).setFileUpDownloadCallback(cb).
     */
    public KWFileUpDownloadApi setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public KWFileUpDownloadApi setFileUpDownloadCallback(IKWFileUpDownloadCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public IKWUploadManager getUploadManager() {

        // Built on first call with no business name, user name or host, max upload size 3, V2 and
        // main-thread callbacks. If the callback returned null, the field stays null and the next
        // call tries again.
        if(mCommUploadManager==null) {

            mCommUploadManager = createUploadManager(null, null, null, 3, KWUploadVersion.V2, true);
        }
        return mCommUploadManager;
    }


    public IKWDownloadManager getDownloadManager() {
        if(mCommDownloadManager==null) {

            // Shared manager uses main-thread callbacks and a fresh KWDownloadProvider; a null
            // result is retried on the next call, as for uploads.
            mCommDownloadManager = createDownloadManager(true);
        }
        return mCommDownloadManager;
    }

    /**
     * Overload that passes null business and user names.
     */
    public IKWUploadManager createUploadManager(String host, int maxUpLoadSize,
                                                KWUploadVersion uploadVersion, boolean callbackOnMainThread ) {
        return createUploadManager(null,null,host,maxUpLoadSize,uploadVersion,callbackOnMainThread);
    }

    public IKWUploadManager createUploadManager(String  businessName,String  userName,String host, int maxUpLoadSize,
                                                KWUploadVersion uploadVersion, boolean callbackOnMainThread ) {
        // The context is checked before the callback, so a missing context throws even when no
        // callback is registered.
        if (mContext == null) {
            throw new IllegalArgumentException("KWFileUpDownloadApi create upload manager context is null");
        }
        if (mCallback != null) {
            return mCallback.createUploadManager(mContext,businessName,userName,host, maxUpLoadSize, uploadVersion, callbackOnMainThread);
        }
        return null;
    }

    public IKWDownloadManager createDownloadManager(boolean callbackOnMainThread) {
        return createDownloadManager(callbackOnMainThread, new KWDownloadProvider());
    }

    public IKWDownloadManager createDownloadManager(boolean callbackOnMainThread, IKWDownloadProvider provider) {
        if (mContext == null) {
            throw new IllegalArgumentException("KWFileUpDownloadApi create download manager context is null");
        }

        if (mCallback != null) {
            return mCallback.createDownloadManager(mContext, callbackOnMainThread, provider);
        }
        return null;
    }

    public RequestQueue getPictureUploadRequestQueue() {
        // Called for its side effect of building mCommUploadManager. A TencentUploadManager lends
        // its own queue; any other manager, or none, falls back to KWVolleyQueueFactory.
        getUploadManager();
        if (mCommUploadManager instanceof TencentUploadManager) {
            return ((TencentUploadManager) mCommUploadManager).getPictureUploadRequestQueue();
        }
        return KWVolleyQueueFactory.createUploadRequestQueue(mContext);
    }

    public static String createDownloadLocalDirPath(Context context, String url, KWFileType fileType) {
        return FileUpDownloadUtil.createDownloadLocalPath(context, url, fileType);
    }

    public static String createDownloadLocalFileName(String url) {
        return FileUpDownloadUtil.getSaveName(url);
    }

    /**
     * Joins the directory path and the save name directly, with no separator added between them.
     */
    public static String createDownloadLocalPath(Context context, String url, KWFileType fileType) {
        return FileUpDownloadUtil.createDownloadLocalPath(context, url, fileType) + FileUpDownloadUtil.getSaveName(url);
    }

    /**
     * Implemented by the host app to supply the concrete managers.
     */
    public interface IKWFileUpDownloadCallback {

        IKWUploadManager createUploadManager(Context context, String businessName,String userName,String host, int maxUploadSize,
                                             KWUploadVersion uploadVersion, boolean callbackOnMainThread);

        IKWDownloadManager createDownloadManager(Context context, boolean callbackOnMainThread, IKWDownloadProvider provider);
    }

    /**
     * Loaded only when getInstance first reads INSTANCE.
     */
    private static class SingletonLoader {
        private static final KWFileUpDownloadApi INSTANCE = new KWFileUpDownloadApi();
    }
}
