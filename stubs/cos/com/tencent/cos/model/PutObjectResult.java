// Stand-in for the Tencent COS v4 Android SDK (cloud storage, not served by a registry): an upload's outcome.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    /** Where the stored object can be read from. */
    public String source_url;
    public String access_url;
    public String resource_path;
}
