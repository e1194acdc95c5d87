// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): UMediaObject.
package com.umeng.socialize.media;

public interface UMediaObject {
}
