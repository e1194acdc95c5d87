/*
 * Declares one operation that starts uploading a file with its sign info and reports through the
 * given listener.
 */
package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.http.KWUploadSignInfo;

/**
 * @Description 上传动作接口
 */
public interface IKWUploadAction {

    void uploadFile(KWFileInfo fileInfo, KWUploadSignInfo signInfo, IKWUploadListener uploadListener);

}
