/*
 * Uploads a local file through the chat module's upload manager and reports the result to Flutter
 * through a two-method callback. Only the success and failure events are passed on. The created,
 * progress and canceled events are received but do nothing.
 */
package com.quarinex.flutter.activity.utils;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.kidim.chat.ChatManager;

public class KWIMFlutterUpload {
    public static void kwUploadFile(KWFileType type, String path, FlutterFileUploadCallback flutterFileUploadCallback) {
        ChatManager.getInstance().getUploadManager().upload(type, path, new IKWUploadListener() {
            @Override
            public void onUploadTaskCreated(KWFileInfo fileInfo, String taskId) {

            }

            @Override
            public void onUploadProgress(KWFileInfo fileInfo, long progress, long total, int percent) {

            }

            @Override
            public void onUploadSucceed(KWFileInfo fileInfo) {
                // Only the uploaded file's url string is forwarded on success, not the whole
                // KWFileInfo.
                String json = fileInfo.url;
                // The callback may be null, in which case the outcome is simply dropped.
                if(flutterFileUploadCallback != null){
                    flutterFileUploadCallback.onSuccess(json);
                }
            }

            @Override
            public void onUploadFailed(int errorNo, String message) {
                // Only the failure message goes to Flutter, and errorNo is discarded.
                if(flutterFileUploadCallback != null){
                    flutterFileUploadCallback.onFail(message);
                }
            }

            @Override
            public void onUploadCanceled(KWFileInfo fileInfo) {

            }
        });
    }

    /**
     * Both methods receive strings: the uploaded url on success, or the failure message on
     * failure.
     */
    public interface FlutterFileUploadCallback {
        void onSuccess(String value);

        void onFail(String message);
    }
}
