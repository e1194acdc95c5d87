// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): BaseResponse.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
