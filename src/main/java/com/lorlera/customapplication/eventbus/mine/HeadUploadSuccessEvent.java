/*
 * Carries the URL string of an uploaded head picture, set at construction and replaceable through
 * the setter, with no validation.
 */
package com.lorlera.customapplication.eventbus.mine;

/**
 * 图片上传成功
 */
public class HeadUploadSuccessEvent {
    private String headPicUrl;

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public HeadUploadSuccessEvent(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }
}
