/*
 * Callbacks for one upload's lifecycle: task creation, progress, success, cancellation and
 * failure.
 */
package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileInfo;

/**
 * @Description: Pictures uploading callback
 */

public interface IKWUploadListener {

	void onUploadTaskCreated(KWFileInfo fileInfo, String taskId);

	void onUploadProgress(KWFileInfo fileInfo, long currentSize, long totalSize, int percent);

	void onUploadSucceed(KWFileInfo fileInfo);

	/**
	 * Failure reports only an error code and message, without the file info.
	 */
	void onUploadFailed(int error, String msg);

	void onUploadCanceled(KWFileInfo fileInfo);
}
