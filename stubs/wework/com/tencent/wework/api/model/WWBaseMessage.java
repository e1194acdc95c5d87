// Stand-in for the WeCom (WeWork) open SDK's WWBaseMessage (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public abstract class WWBaseMessage extends BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
    public String schema;
}
