package com.quarinex.fileupdownload.http;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

/** The file upload sign service. */
public class KWFileHttpService extends ApiService {
    private static final String SIGN_URL = "https://%s/upload/sign.do";

    /** Asks the sign domain for a COS upload sign for the app and source. */
    public void getUploadSign(String signDomain, String app, String source, SimpleCallback<KWUploadSignInfoResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("app", app);
        params.put("source", source);
        get(String.format(SIGN_URL, signDomain), params, callback);
    }
}
