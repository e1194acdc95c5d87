/*
 * Starts uploading a file of a given media type and reports to a listener.
 */
package com.quarinex.kidim.file.upload;

public interface KWUploadManager {

    void upload(int mediaType, String file, KWUploadListener uploadListener);

}
