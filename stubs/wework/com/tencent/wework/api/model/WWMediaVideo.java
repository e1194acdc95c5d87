// Stand-in for the WeCom (WeWork) open SDK's WWMediaVideo (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public class WWMediaVideo extends WWMediaFile {
}
