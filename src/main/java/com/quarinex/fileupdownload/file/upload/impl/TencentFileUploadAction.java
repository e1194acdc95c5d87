/*
 * Starts a COS put of the local file at kwFileInfo.filePath into the bucket and with the
 * authorization from KWUploadSignInfo. The remote path comes from FileUpDownloadUtil.getSaveName
 * of the local path. Results return through the base class's inner listener, which fills
 * kwFileInfo.url on success.
 */
package com.quarinex.fileupdownload.file.upload.impl;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.http.KWUploadSignInfo;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.listener.IUploadTaskListener;

public class TencentFileUploadAction extends AbstractTencentUploadAction {

    public TencentFileUploadAction(TencentUploadManager tencentUploadManagerImpl) {
        super(tencentUploadManagerImpl);
    }

    @Override
    public void uploadFile(KWFileInfo kwFileInfo, KWUploadSignInfo uploadSignInfo, IKWUploadListener listener) {
        boolean sliceFileRequest = kwFileInfo.sliceFlag; // 是否分片文件上传
        // Both branches send bucket, remote path, source path, insert-only "0", sign and listener.
        // The slice branch sets them through the SDK's multi-argument constructor, the other
        // through setters.
        if (sliceFileRequest) {
            IUploadTaskListener innerUploadTaskListener = createInnerUploadTaskListener(kwFileInfo, listener);
            PutObjectRequest req = new PutObjectRequest(null, uploadSignInfo.getBucket(), FileUpDownloadUtil.getSaveName(kwFileInfo.filePath), kwFileInfo.filePath,
                    false, null, -1, "0", uploadSignInfo.getAuthorization(), innerUploadTaskListener);
            // mCosService and cosClient are dereferenced without checks, so the manager's COS
            // client must be set up before any upload.
            mTencentUploadManagerImpl.mCosService.cosClient.putObjectAsyn(req);
        } else {
            IUploadTaskListener innerUploadTaskListener = createInnerUploadTaskListener(kwFileInfo, listener);
            PutObjectRequest req = new PutObjectRequest();
            req.setBucket(uploadSignInfo.getBucket());
            req.setCosPath(FileUpDownloadUtil.getSaveName(kwFileInfo.filePath));
            req.setSrcPath(kwFileInfo.filePath);
            req.setInsertOnly("0");
            req.setSign(uploadSignInfo.getAuthorization());
            req.setListener(innerUploadTaskListener);
            // The same put call as the slice branch; only the way the request is built differs.
            mTencentUploadManagerImpl.mCosService.cosClient.putObjectAsyn(req);
        }
    }
}
