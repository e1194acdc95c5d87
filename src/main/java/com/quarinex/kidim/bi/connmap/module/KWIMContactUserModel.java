/*
 * Carries one person of the connection map as plain fields with getters and setters, plus a list
 * of OpenAttrObj entries, each holding a single service name. There is no logic, so whatever fills
 * it decides which fields are present.
 */
package com.quarinex.kidim.bi.connmap.module;

import java.util.List;

/**
 * A person of the connection map (consultant, store manager, expert ...): who they are, star level and the services they open.
 */
public class KWIMContactUserModel {
    private String uid;
    private String name;
    private String headPicUrl;
    /**
     * Held as a String, not a number, so it keeps whatever text it was given.
     */
    private String age;
    private String achievementdeptName;
    private String userTypeName;
    /**
     * Also a String, next to startLevelName, so no numeric range is enforced here.
     */
    private String startLevel;
    private String startLevelName;
    /**
     * Null when not set; each entry carries only service_name.
     */
    private List<OpenAttrObj> openAttrs;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAchievementdeptName() {
        return achievementdeptName;
    }

    public void setAchievementdeptName(String achievementdeptName) {
        this.achievementdeptName = achievementdeptName;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public String getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(String startLevel) {
        this.startLevel = startLevel;
    }

    public String getStartLevelName() {
        return startLevelName;
    }

    public void setStartLevelName(String startLevelName) {
        this.startLevelName = startLevelName;
    }

    public List<OpenAttrObj> getOpenAttrs() {
        return openAttrs;
    }

    public void setOpenAttrs(List<OpenAttrObj> openAttrs) {
        this.openAttrs = openAttrs;
    }

    /**
     * A separate type from KWIMOwnerParentingAdviserResponse.OpenAttrObj even though both have the
     * same single field, so one cannot be assigned to the other.
     */
    public static class OpenAttrObj {
        private String service_name;

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }
    }
}
