/*
 * Lets listener callbacks be delivered on a chosen thread. handleResult posts to mPostHandler when
 * one is set and otherwise runs the callback inline on the caller's thread.
 * InnerKWDownloadListener wraps a caller's listener and sends every callback through handleResult,
 * skipping it when the wrapped listener is null. Neither field is set in this class; subclasses
 * set them.
 */
package com.quarinex.fileupdownload.file.download;

import android.os.Handler;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.download.provider.IKWDownloadProvider;

public abstract class KWAbstractResultDownloadManager extends KWAbstractDownloadManager {

    /**
     * When null, callbacks run at once on the reporting thread.
     */
    protected Handler mPostHandler;

    protected boolean mCallbackOnMainThread;

    public KWAbstractResultDownloadManager(IKWDownloadProvider provider) {
        super(provider);
    }

    protected void handleResult(Runnable runnable) {
        if (mPostHandler != null) {
            mPostHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Non-static, so it reaches the outer manager's handleResult and handler.
     */
    public class InnerKWDownloadListener implements IKWDownloadSliceListener {

        private IKWDownloadListener mListener;

        public InnerKWDownloadListener(IKWDownloadListener listener) {
            mListener = listener;
        }

        @Override
        public void onDownloadStarted(final String url) {
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadStarted(url);
                    }
                });
            }
        }

        @Override
        public void onDownloadPaused(final String url) {
            // Pauses go only to listeners that implement IKWDownloadSliceListener; a plain
            // listener never hears them.
            if (mListener != null && mListener instanceof IKWDownloadSliceListener) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        ((IKWDownloadSliceListener) mListener).onDownloadPaused(url);
                    }
                });
            }
        }

        @Override
        public void onDownloadCanceled(final String url) {
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadCanceled(url);
                    }
                });
            }
        }

        @Override
        public void onDownloadFailed(final String url, final KWFileInfo resultInfo, final String errorMsg) {
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadFailed(url, resultInfo, errorMsg);
                    }
                });
            }
        }

        @Override
        public void onDownloadSucceed(final String url, final KWFileInfo resultInfo) {
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadSucceed(url, resultInfo);
                    }
                });
            }
        }

        @Override
        public void onDownloadProgress(final String taskId, final long fileSize, final long downloadedSize, final int progress) {
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadProgress(taskId, fileSize, downloadedSize, progress);
                    }
                });
            }
        }
    }
}
