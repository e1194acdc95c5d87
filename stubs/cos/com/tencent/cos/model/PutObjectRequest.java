// Stand-in for the Tencent COS v4 Android SDK (cloud storage, not served by a registry): upload of a local file.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {
    private String srcPath;
    private String insertOnly;
    private boolean slice;

    public PutObjectRequest() {
    }

    /** The slice form: appid, bucket, cosPath, srcPath, sha flag, biz attribute, slice size, insertOnly, sign, listener. */
    public PutObjectRequest(String appid, String bucket, String cosPath, String srcPath, boolean sha, String bizAttr,
                            int sliceSize, String insertOnly, String sign, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
        this.insertOnly = insertOnly;
        this.sign = sign;
        this.listener = listener;
        this.slice = true;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getInsertOnly() {
        return insertOnly;
    }

    public void setInsertOnly(String insertOnly) {
        this.insertOnly = insertOnly;
    }

    public boolean isSlice() {
        return slice;
    }
}
