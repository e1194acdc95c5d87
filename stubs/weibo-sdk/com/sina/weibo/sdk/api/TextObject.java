// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): TextObject.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
