package com.quarinex.kwmodelvideoandimage.model;

/** A video's counts (likes, comments, views) and whether the user liked it. */
public class StoreVideoDetailModel {
    private int errno;
    private KwStoreVideoResponseModel.DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public KwStoreVideoResponseModel.DataBean getData() {
        return data;
    }

    public void setData(KwStoreVideoResponseModel.DataBean data) {
        this.data = data;
    }
}
