// Stand-in for the WeCom (WeWork) open SDK's IWWAPI (vendor jar, no registry serves it).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    boolean isWWAppSupportAPI();

    boolean openWWApp();

    boolean sendMessage(BaseMessage message);
}
