// Stand-in for the Tencent COS v4 Android SDK (cloud storage, not served by a registry): a request to a bucket.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class COSRequest {
    private static int nextId = 1;

    private final int requestId;
    protected String bucket;
    protected String cosPath;
    protected String sign;
    protected IUploadTaskListener listener;

    public COSRequest() {
        synchronized (COSRequest.class) {
            requestId = nextId++;
        }
    }

    public int getRequestId() {
        return requestId;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }
}
