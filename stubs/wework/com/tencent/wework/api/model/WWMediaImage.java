// Stand-in for the WeCom (WeWork) open SDK's WWMediaImage (vendor jar, no registry serves it).
package com.tencent.wework.api.model;

public class WWMediaImage extends WWMediaFile {
}
