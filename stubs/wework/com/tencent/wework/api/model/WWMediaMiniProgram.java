// Stand-in for the WeCom (WeWork) open SDK's WWMediaMiniProgram (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public class WWMediaMiniProgram extends WWMediaMessage {
    public String username;
    public String path;
    public byte[] hdImageData;
}
