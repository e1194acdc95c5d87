/*
 * Tracks uploads by file path and forwards upload callbacks to a caller's listener. Each callback
 * is posted to mPostHandler, or run on the delivering thread when the handler is null.
 * InnerKWUploadListener wraps the caller's listener. On cancel and success it drops the file's
 * entry from mTaskIdMap before relaying, and on cancel and failure it also calls
 * FileUpDownloadUtil.reportKibana. Subclasses fill the map and choose the handler.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.fileupdownload.file.upload.IKWUploadSliceListener;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class KWAbstractResultUploadManager implements IKWUploadManager {
    protected Handler mPostHandler;
    protected int mThreadPoolSize;
    protected boolean mCallbackOnMainThread; // 如果设置了mPostHandler，那么不考虑该属性
    /**
     * Keys are local file paths; hasTask and removeTaskId look only at keys, so values are
     * whatever a subclass stores as the task id.
     */
    protected Map<String, Object> mTaskIdMap = new HashMap<>();

    public void removeTaskId(String filePath) {
        // The hasTask guard makes null or empty paths, and paths not in the map, a no-op.
        if (hasTask(filePath)) {
            mTaskIdMap.remove(filePath);
        }
    }

    public boolean hasTask(String filePath) {
        // Returns false for a null map or a null or empty path, so callers need no separate
        // checks.
        if (mTaskIdMap != null && !TextUtils.isEmpty(filePath) && mTaskIdMap.containsKey(filePath)) {
            return true;
        }

        return false;
    }

    /**
     * Without a handler the runnable runs synchronously on whatever thread delivered the callback;
     * mCallbackOnMainThread is not read here.
     */
    protected void handleResult(Runnable runnable) {
        if (mPostHandler != null) {
            mPostHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Non-static inner class, so each instance uses the enclosing manager's handleResult and
     * removeTaskId.
     */
    public class InnerKWUploadListener implements IKWUploadSliceListener {
        private IKWUploadListener mListener;

        protected InnerKWUploadListener(IKWUploadListener listener) {
            mListener = listener;
        }

        @Override
        public void onUploadTaskCreated(KWFileInfo kwFileInfo, String taskId) {
            if (mListener != null) {
                // Arguments are captured by the runnable; when posted, this method returns before
                // the caller's listener runs.
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUploadTaskCreated(kwFileInfo, taskId);
                    }
                });
            }
        }

        @Override
        public void onUploadCanceled(KWFileInfo kwFileInfo) {
            if (kwFileInfo != null) {
                // The entry is removed at once, before the posted callback runs, so hasTask is
                // already false when the caller is notified.
                removeTaskId(kwFileInfo.filePath);
            }
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUploadCanceled(kwFileInfo);
                    }
                });
            }

            // Cancellation is reported with code 0 even when there is no listener.
            FileUpDownloadUtil.reportKibana(0, "上传取消");
        }

        @Override
        public void onUploadSucceed(KWFileInfo kwFileInfo) {
            if (kwFileInfo != null) {
                removeTaskId(kwFileInfo.filePath);
            }
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUploadSucceed(kwFileInfo);
                    }
                });
            }
        }

        @Override
        public void onUploadProgress(KWFileInfo kwFileInfo, long uploadSize, long totalSize, int pro) {
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUploadProgress(kwFileInfo, uploadSize, totalSize, pro);
                    }
                });
            }
        }

        @Override
        public void onUploadFailed(int errorCode, String errorMsg) {
            // Failure carries no KWFileInfo, so the file's entry stays in mTaskIdMap.
            if (mListener != null) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUploadFailed(errorCode, errorMsg);
                    }
                });
            }

            // Reported even when there is no listener to notify.
            FileUpDownloadUtil.reportKibana(errorCode, errorMsg);
        }

        @Override
        public void onUploadPaused(KWFileInfo kwFileInfo) {
            // Pause is forwarded only when the wrapped listener also implements
            // IKWUploadSliceListener; plain listeners never see it.
            if (mListener != null && mListener instanceof IKWUploadSliceListener) {
                handleResult(new Runnable() {
                    @Override
                    public void run() {
                        ((IKWUploadSliceListener) mListener).onUploadPaused(kwFileInfo);
                    }
                });

            }
        }
    }
}
