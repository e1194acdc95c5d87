// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). A request on an object of a bucket.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
