/*
 * Carries one group of the connection map as plain fields; KWIMContactsGroupResponse returns a
 * list of these as its rows.
 */
package com.quarinex.kidim.bi.connmap.module;

/**
 * A group in the connection map's group lists, and whether the user is in it.
 */
public class KWIMGroupModel {
    /**
     * Has the same name as the businessKey field of KWIMContactsGroupRequest.
     */
    private String businessKey;
    private String groupName;
    private String groupAvatar;
    private String groupRemark;
    /**
     * Primitive int, so 0 when the value is missing.
     */
    private int numberCount;
    /**
     * Defaults to false, so a missing value reads as not in the group.
     */
    private boolean inGroupFlag;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public int getNumberCount() {
        return numberCount;
    }

    public void setNumberCount(int numberCount) {
        this.numberCount = numberCount;
    }

    public boolean isInGroupFlag() {
        return inGroupFlag;
    }

    public void setInGroupFlag(boolean inGroupFlag) {
        this.inGroupFlag = inGroupFlag;
    }
}
