package com.quarinex.appupdate.core.model;

import okhttp3.ResponseBody;

/** A download's answer kept as its raw body, to be streamed to a file. */
public class KidKeepRespModel {
    private final ResponseBody body;

    public KidKeepRespModel(ResponseBody body) {
        this.body = body;
    }

    public ResponseBody getBody() {
        return body;
    }
}
