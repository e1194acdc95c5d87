/*
 * Builds a GIF from the file at kwFileInfo.filePath and uploads it through
 * TencentFileUploadAction. Frames are taken by BitmapRetriever at 2 per second between 0 and 3 and
 * encoded into a cache file, all synchronously before the upload starts. Results are mapped back
 * onto the original KWFileInfo. On success the GIF url is stored with setGifUrl and the original
 * info is reported, while cancel and failures are forwarded. Task-created and progress events of
 * the GIF upload are dropped.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import android.graphics.Bitmap;

import com.quarinex.component.file.KWAppPathManager;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.gif.BitmapRetriever;
import com.quarinex.fileupdownload.file.gif.GIFEncoder;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.http.KWUploadSignInfo;

import java.util.List;

public class TencentGifUploadAction extends AbstractTencentUploadAction {

    public TencentGifUploadAction(TencentUploadManager tencentUploadManagerImpl) {
        super(tencentUploadManagerImpl);
    }

    @Override
    public void uploadFile(final KWFileInfo kwFileInfo, KWUploadSignInfo uploadSignInfo, final IKWUploadListener listener) {
        // 生成GIF
        BitmapRetriever bmRetriever = new BitmapRetriever();
        bmRetriever.setFPS(2);
        bmRetriever.setDuration(0, 3);
        List<Bitmap> bitmaps = bmRetriever.generateBitmaps(kwFileInfo.filePath);
        int size = bitmaps.size();
        // A GIF needs at least two frames; with 0 or 1 the frames are recycled and a failure with
        // code 0 is reported without any upload.
        if (size < 2) { // GIF生成失败
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            bitmaps.clear();
            if (listener != null) {
                listener.onUploadFailed(0, "GIF生成失败");
            }

            return;
        }

        // Output goes to an app cache file with a .gif extension, not next to the source file.
        String gifPath = KWAppPathManager.getAppCacheFilePath(mTencentUploadManagerImpl.mContext, "gif",
                "upload", ".gif");
        // GIF文件转换
        GIFEncoder gifEncoder = new GIFEncoder();
        // The first frame is handed to init, so the loop below starts at index 1 to avoid adding
        // it twice.
        gifEncoder.init(bitmaps.get(0));
        gifEncoder.start(gifPath);

        for (int i = 1; i < bitmaps.size(); i++) {
            gifEncoder.addFrame(bitmaps.get(i));
        }

        gifEncoder.finish();

        // Frames are recycled only after finish, once the encoder no longer reads them.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();

        // 上传
        final KWFileInfo gifInfo = new KWFileInfo();
        gifInfo.filePath = gifPath;
        gifInfo.fileType = KWFileType.GIF;
        TencentFileUploadAction tencentFileUploadAction = new TencentFileUploadAction(mTencentUploadManagerImpl);
        tencentFileUploadAction.uploadFile(gifInfo, uploadSignInfo, new IKWUploadListener() {
            @Override
            public void onUploadTaskCreated(KWFileInfo info, String taskId) {
            }

            @Override
            public void onUploadCanceled(KWFileInfo info) {
                if (listener != null) {
                    listener.onUploadCanceled(kwFileInfo);
                }
            }

            @Override
            public void onUploadProgress(KWFileInfo info, long uploadSize, long totalSize, int pro) {
            }

            @Override
            public void onUploadSucceed(KWFileInfo info) {
                // info is gifInfo returned by the inner listener with url filled from the
                // PutObjectResult.
                if (info != null) {
                    kwFileInfo.setGifUrl(info.url);
                    if (listener != null) {
                        listener.onUploadSucceed(kwFileInfo);
                    }
                } else {
                    if (listener != null) {
                        listener.onUploadFailed(0, "GIF上传失败：" + gifInfo.filePath);
                    }
                }
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    // The GIF upload's errorMsg is replaced by a fixed text with the GIF path;
                    // only the error code is kept.
                    listener.onUploadFailed(errorCode, "GIF传失败：" + gifInfo.filePath);
                }
            }
        });
    }
}
