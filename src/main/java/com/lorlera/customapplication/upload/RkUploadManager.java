/*
 * Adapts the KWUploadManager upload call to UploadPicService and relays its UpPicListener
 * callbacks to the caller's KWUploadListener.
 */
package com.lorlera.customapplication.upload;

import android.net.Uri;

import com.lorlera.customapplication.uppic.UpPicListener;
import com.lorlera.customapplication.uppic.UploadPicBean;
import com.lorlera.customapplication.uppic.UploadPicService;
import com.quarinex.kidim.file.KWFileInfo;
import com.quarinex.kidim.file.upload.KWUploadListener;
import com.quarinex.kidim.file.upload.KWUploadManager;

public class RkUploadManager implements KWUploadManager, UpPicListener {

    /**
     * The listener and path are kept per instance. A new upload replaces those of an earlier one,
     * and later callbacks go to the newest listener.
     */
    private KWUploadListener mKWUploadListener;
    private String mPath;


    @Override
    public void upload(int type, String path, KWUploadListener kwUploadListener) {
        mKWUploadListener = kwUploadListener;
        mPath = path;
        // Only type 1 starts an upload. For any other type nothing is sent and the listener is
        // never called.
        if (type == 1) {
            Uri uri = Uri.parse(path);
            UploadPicService.uploadPic(uri, 0, "", this);
        }
    }

    @Override
    public void onUpSuccess(UploadPicBean uploadPicBean, int imageType,String cmdUrl) {
        // Runs on the upload thread. A null bean or null content throws here and is reported as a
        // failure with the exception message.
        try {
            KWFileInfo info = new KWFileInfo();
            info.fileType = 1;
            info.url = uploadPicBean.getContent().getDownloadUrl();
            mKWUploadListener.onUploadSucceed(info);
        } catch (Throwable e) {
            mKWUploadListener.onUploadFailed(e.getMessage());
        }
    }


    @Override
    public void onUpFail(Exception e) {
        mKWUploadListener.onUploadFailed(e.getMessage());
    }

    @Override
    public void onUpProgress(int progress) {
        // Passes the stored path with zeros for the two middle arguments. Progress is the 0 to 100
        // percentage computed by the service.
        mKWUploadListener.onUploadProgress(mPath, 0, 0, progress);
    }


}
