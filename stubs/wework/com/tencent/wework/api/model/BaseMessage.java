// Stand-in for the WeCom (WeWork) open SDK's BaseMessage (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
