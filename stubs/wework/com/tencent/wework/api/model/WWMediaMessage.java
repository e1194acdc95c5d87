// Stand-in for the WeCom (WeWork) open SDK's WWMediaMessage (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public abstract class WWMediaMessage extends WWBaseMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public byte[] thumbData;
}
