// Stand-in for the WeCom (WeWork) open SDK's WWMediaText (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public class WWMediaText extends WWMediaMessage {
    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }
}
