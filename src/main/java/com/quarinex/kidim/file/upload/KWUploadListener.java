/*
 * Callbacks an upload uses to report progress and then end as canceled, failed, or succeeded with
 * file info.
 */
package com.quarinex.kidim.file.upload;

import com.quarinex.kidim.file.KWFileInfo;

public interface KWUploadListener {

    void onUploadProgress(String file, long sent, long total, int progress);

    void onUploadCanceled(String file);

    void onUploadSucceed(KWFileInfo fileInfo);

    void onUploadFailed(String file);


}
