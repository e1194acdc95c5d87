// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): WeiXinShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
    }

    public WeiXinShareContent(UMImage image) {
        super(image);
    }
}
