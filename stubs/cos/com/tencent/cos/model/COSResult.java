// Stand-in for the Tencent COS v4 Android SDK (cloud storage, not served by a registry): a request's outcome.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
