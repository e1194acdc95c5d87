package com.quarinex.fileupdownload.http;

import com.quarinex.component.base.RespModel;

/** The sign service's answer: code 0 with the sign in data. */
public class KWUploadSignInfoResponse extends RespModel {
    private KWUploadSignInfo data;

    public KWUploadSignInfo getData() {
        return data;
    }

    public void setData(KWUploadSignInfo data) {
        this.data = data;
    }

    public boolean success() {
        return getCode() == 0;
    }
}
