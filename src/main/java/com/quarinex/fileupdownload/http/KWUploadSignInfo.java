package com.quarinex.fileupdownload.http;

/** What the sign service gives for a COS upload: the bucket and the signature. */
public class KWUploadSignInfo {
    private String bucket;
    private String authorization;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
