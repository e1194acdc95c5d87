package com.lorlera.customapplication.modle.upgrade.model;

import okhttp3.ResponseBody;

/**
 * A download's answer kept as its raw body (filled by KidServiceGenerator's converter), to be
 * streamed to a file.
 */
public class KidKeepRespModel {
    private ResponseBody body;

    public ResponseBody getBody() {
        return body;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }
}
