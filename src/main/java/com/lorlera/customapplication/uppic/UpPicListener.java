/*
 * Callbacks that UploadPicService makes on its worker thread for progress, a parsed result or a
 * failure.
 */
package com.lorlera.customapplication.uppic;

public interface UpPicListener {
    public void onUpSuccess(UploadPicBean resultBean, int imageType, String cmdUrl);

    public void onUpFail(Exception e);

    public void onUpProgress(int progress);


}
