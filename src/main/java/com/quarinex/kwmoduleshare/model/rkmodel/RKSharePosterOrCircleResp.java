/*
 * Gathers what an activity share needs in one object: the share text, the poster image bytes, the
 * card image address and the share key.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

/**
 * 活动分享：海报图片、文案、小程序卡片图片和分享 key
 */
public class RKSharePosterOrCircleResp extends BaseResponse {
    private String shareDesc;
    /**
     * Raw image data. The getter and setter hand over the array itself, not a copy, so changes
     * through either reference are shared.
     */
    private byte[] bytes;
    private String src;
    private String shareKey;

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
