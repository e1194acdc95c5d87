// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): SHARE_MEDIA.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
