// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): SocializeEntity.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
