// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): IWeiboHandler.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
