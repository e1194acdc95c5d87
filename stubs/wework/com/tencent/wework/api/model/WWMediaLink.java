// Stand-in for the WeCom (WeWork) open SDK's WWMediaLink (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public class WWMediaLink extends WWMediaMessage {
    public String webpageUrl;
}
