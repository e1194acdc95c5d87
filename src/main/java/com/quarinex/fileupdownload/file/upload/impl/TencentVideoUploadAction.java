/*
 * Uploads a video, first making sure it has a cover image. If the file info already has a cover
 * URL, the video goes straight to a file upload action; otherwise a cover is extracted from the
 * local video, uploaded as a picture through the supplied picture action, and its URL is stored on
 * the video's info before the video upload starts. Failures and cancellation of the cover step are
 * reported to the caller's listener under the video's terms.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.IKWUploadAction;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.http.KWUploadSignInfo;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;

public class TencentVideoUploadAction extends AbstractTencentUploadAction {

    /**
     * Picture action used only for the cover step; the manager supplies one created by its picture
     * action factory.
     */
    IKWUploadAction picUploadAction;

    public TencentVideoUploadAction(TencentUploadManager uploadManagerImpl, IKWUploadAction picUploadAction) {
        super(uploadManagerImpl);
        this.picUploadAction = picUploadAction;
    }

    @Override
    public void uploadFile(final KWFileInfo kwFileInfo,
                           final KWUploadSignInfo signInfo,
                           final IKWUploadListener listener) {
        if (!TextUtils.isEmpty(kwFileInfo.getVideoCoverUrl())) {
            //只上传视频文件
            uploadVideo(kwFileInfo, signInfo, listener);
        } else {
            // The extracted cover path is put in a fresh PHOTO info, so the cover travels through
            // the picture path with no signature.
            String videoCover = FileUpDownloadUtil.getVideoCover(mTencentUploadManagerImpl.mContext, kwFileInfo.filePath);
            final KWFileInfo coverInfo = new KWFileInfo();
            coverInfo.filePath = videoCover;
            coverInfo.fileType = KWFileType.PHOTO;

            //先上传视频的封面图,再上传视频文件
            picUploadAction.uploadFile(coverInfo, null, new IKWUploadListener() {
                @Override
                public void onUploadSucceed(KWFileInfo coverResult) {
                    // A null result counts as a failure, since there is no URL to attach to the
                    // video.
                    if (coverResult != null) {
                        // The cover URL is set before the video upload starts, so the file info
                        // passed on already carries it.
                        kwFileInfo.setVideoCoverUrl(coverResult.url);
                        uploadVideo(kwFileInfo, signInfo, listener);
                    } else if (listener != null) {
                        listener.onUploadFailed(0, "视频封面图上传失败：" + coverInfo.filePath);
                    }

                }

                @Override
                public void onUploadFailed(int error, String msg) {
                    if (listener != null) {
                        // Keeps the cover step's error code but replaces the message with one
                        // naming the cover file.
                        listener.onUploadFailed(error, "视频封面图上传失败：" + coverInfo.filePath);
                    }
                }

                @Override
                public void onUploadProgress(KWFileInfo coverFileInfo, long current, long total, int percent) {

                }

                @Override
                public void onUploadCanceled(KWFileInfo coverFileInfo) {
                    if (listener != null) {
                        // Reports the video's own info, not the cover's, so the caller sees its
                        // original upload cancelled.
                        listener.onUploadCanceled(kwFileInfo);
                    }
                }

                @Override
                public void onUploadTaskCreated(KWFileInfo coverFileInfo, String taskId) {

                }
            });
        }
    }

    private void uploadVideo(KWFileInfo kwFileInfo,
                             KWUploadSignInfo signInfo,
                             final IKWUploadListener listener) {
       // A new file upload action is created per call and reuses the signature fetched for the
       // video.
       IKWUploadAction uploadAction = new TencentFileUploadAction(mTencentUploadManagerImpl);
       uploadAction.uploadFile(kwFileInfo, signInfo, listener);
    }


}
