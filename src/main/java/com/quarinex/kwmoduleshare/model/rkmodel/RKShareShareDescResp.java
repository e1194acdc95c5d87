/*
 * Holds the activity share text returned by the server as a single string in data.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

/**
 * 活动分享文案
 */
public class RKShareShareDescResp extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
