// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): RequestType.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL, ANALYTICS
}
