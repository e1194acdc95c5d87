package com.quarinex.fileupdownload.file;

import android.content.Context;

import com.tencent.cos.COSClient;

/** The COS client that files (not pictures) are uploaded with, and its task controls. */
public class TencentCosService {
    public final COSClient cosClient;

    public TencentCosService(Context context, String appId) {
        cosClient = new COSClient(context.getApplicationContext(), appId, null, "kw_cos_" + appId);
    }

    public boolean cancelTask(String taskId) {
        try {
            return cosClient.cancelTask(Integer.parseInt(taskId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** COS uploads here cannot pause; a paused task is cancelled and uploaded again on resume. */
    public boolean pauseTask(String taskId) {
        return cancelTask(taskId);
    }

    public boolean resumeTask(String taskId) {
        return false;
    }

    public void cancelAllTask() {
        cosClient.release();
    }
}
