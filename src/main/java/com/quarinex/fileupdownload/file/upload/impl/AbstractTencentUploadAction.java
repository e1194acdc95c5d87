/*
 * Relays COS SDK upload-task callbacks to an IKWUploadListener for upload actions that share one
 * TencentUploadManager. Subclasses implement uploadFile and get a per-file SDK listener from
 * createInnerUploadTaskListener, which binds the KWFileInfo being uploaded to the caller's
 * listener. The inner listener turns byte counts into an integer percentage. On success it copies
 * the source_url of a PutObjectResult onto the file info. Any other result type is reported as a
 * failure with code 0, and every callback is dropped when the outer listener is null.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.upload.IKWUploadAction;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

public abstract class AbstractTencentUploadAction implements IKWUploadAction {
    /**
     * Shared manager; subclasses reach its mCosService client, mContext, picture domain, bucket
     * and request queue through this field.
     */
    protected TencentUploadManager mTencentUploadManagerImpl;

    public AbstractTencentUploadAction(TencentUploadManager tencentUploadManagerImpl) {
        mTencentUploadManagerImpl = tencentUploadManagerImpl;
    }

    /**
     * Each call makes a new listener bound to one file, so concurrent uploads do not share
     * callback state.
     */
    protected IUploadTaskListener createInnerUploadTaskListener(KWFileInfo kwFileInfo, IKWUploadListener outListener) {
        InnerUploadTaskListener uploadTaskListener = new InnerUploadTaskListener(kwFileInfo, outListener);
        return uploadTaskListener;
    }

    protected static class InnerUploadTaskListener implements IUploadTaskListener {
        private KWFileInfo kwFileInfo;
        private IKWUploadListener listener;

        public InnerUploadTaskListener(KWFileInfo kwFileInfo, IKWUploadListener listener) {
            this.kwFileInfo = kwFileInfo;
            this.listener = listener;
        }

        @Override
        public void onProgress(COSRequest cosRequest, long uploadSize, long totalSize) {
            // Percentage is uploadSize*100 divided by totalSize in float, then truncated; for
            // example 300 of 1200 bytes gives 30000 / 1200 = 25.
            float size = (uploadSize * 100L);
            float t = totalSize * 1f;
            long pro = (long) (size / t);
            if (listener != null) {
                listener.onUploadProgress(kwFileInfo, uploadSize, totalSize, (int) pro);
            }
        }

        @Override
        public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            if (listener != null) {
                listener.onUploadCanceled(kwFileInfo);
            }
        }

        @Override
        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
            if (listener != null) {
                // Only a PutObjectResult carries source_url; the file info is mutated with it
                // before the outer listener sees it.
                if (cosResult instanceof PutObjectResult) {
                    PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                    kwFileInfo.url = putObjectResult.source_url;
                    listener.onUploadSucceed(kwFileInfo);
                } else {
                    // A success whose result has another type is still reported as a failure, with
                    // code 0 and a message built from the file type and local path.
                    listener.onUploadFailed(0, kwFileInfo.fileType.getFileType() + "上传失败：" + kwFileInfo.filePath);
                }
            }
        }

        @Override
        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
            if (listener != null) {
                // A failure whose result is not a PutObjectResult is reported with code 0 and the
                // file path.
                if (cosResult instanceof PutObjectResult) {
                    PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                    // The SDK's own code and msg are passed through, prefixed with the file type.
                    listener.onUploadFailed(putObjectResult.code, kwFileInfo.fileType.getFileType() + "上传失败：" + putObjectResult.msg);
                } else {
                    listener.onUploadFailed(0, kwFileInfo.fileType.getFileType() + "上传失败：" + kwFileInfo.filePath);
                }
            }
        }
    }
}
