// Stand-in for the WeCom (WeWork) open SDK's WWMediaFile (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public class WWMediaFile extends WWMediaMessage {
    public String fileName;
    public String filePath;
    public byte[] fileData;
}
