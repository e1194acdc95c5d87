package com.lorlera.customapplication.modle.share.model;

import com.lorlera.customapplication.base.BaseResponse;

/**
 * Answer of the share-key request: the key handed out for the shared link.
 */
public class ShareKeyResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
