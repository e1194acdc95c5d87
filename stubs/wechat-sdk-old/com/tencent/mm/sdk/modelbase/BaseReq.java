// Stand-in for the pre-2016 WeChat SDK (com.tencent.mm.sdk; no registry serves it): BaseReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
