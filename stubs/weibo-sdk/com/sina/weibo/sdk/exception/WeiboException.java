// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): WeiboException.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
