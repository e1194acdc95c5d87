// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): WeiboMultiMessage.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
