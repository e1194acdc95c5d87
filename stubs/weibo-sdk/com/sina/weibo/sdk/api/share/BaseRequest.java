// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): BaseRequest.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
