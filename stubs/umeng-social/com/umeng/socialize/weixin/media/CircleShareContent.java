// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): CircleShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {
    public CircleShareContent() {
    }

    public CircleShareContent(UMImage image) {
        super(image);
    }
}
