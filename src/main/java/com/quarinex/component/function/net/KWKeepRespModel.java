package com.quarinex.component.function.net;

import okhttp3.ResponseBody;

/**
 * A service answer kept as the raw body (downloads), filled by KWServiceGenerator's converter.
 */
public class KWKeepRespModel {

    private final ResponseBody body;

    public KWKeepRespModel(ResponseBody body) {
        this.body = body;
    }

    public ResponseBody getBody() {
        return body;
    }
}
