/*
 * Answer for the activity mini-program card image: the image address sits in Data.src, next to a
 * share key at the top level.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

/**
 * 活动小程序卡片图片
 */
public class RKShareMiniShareImageResp extends BaseResponse {
    /**
     * Starts as an empty Data, so getData() returns a non-null object until setData(null) is
     * called.
     */
    private Data data = new Data();
    private String shareKey;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public static class Data {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
