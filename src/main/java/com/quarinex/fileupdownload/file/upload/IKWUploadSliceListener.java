/*
 * Adds a pause callback to the upload callbacks, for uploads that can be paused.
 */
package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileInfo;

/**
 * @Description 分片上传回调
 */
public interface IKWUploadSliceListener extends IKWUploadListener {

	void onUploadPaused(KWFileInfo fileInfo);
}
