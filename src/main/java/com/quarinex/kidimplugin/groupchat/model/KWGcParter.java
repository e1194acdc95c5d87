/*
 * Holds one group member's record behind the IKWGcParter and ItemPlaceHolder interfaces, as a bean
 * of ints and strings with getters and setters. The three flags in the block marked as local
 * fields, and the two pinyin strings, sit beside the member data but are left out of equals and
 * hashCode. empCode, memberLevel and isParentingAdviser are left out as well. Equality and hashing
 * read the same twelve fields, so instances that compare equal always share a hash code.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;

/**
 * 群成员信息
 */
public class KWGcParter implements IKWGcParter, ItemPlaceHolder {

    private String userId;
    private String userName;
    private String userAvatar;

    private int userType;// 用户身份标示
    private int userIdentity;

    private int isGag;// 是否被禁言
    private int groupIdentity;// 群角色标识
    private int msgNoDisturb;// 是否设置群消息免打扰
    private String joinTime;// 入群时间
    private int outFlag;// 是否被踢
    private String userDefineName;// 群昵称
    private int isParentingAdviser;// 是否育儿顾问
    private int itemType;//列表item类型
    private String empCode ;

    private String memberLevel;//会员等级

    /**
     * Selection is one of the local flags outside equals and hashCode. Toggling it keeps the hash
     * code unchanged, and the member stays equal to an otherwise identical unselected copy.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    //本地字段
    private boolean isSelected = false;
    //是否是列表前半截头
    private boolean isHeader = false;
    //是否@全体成员
    private boolean isAtAllMember = false;

    /**
     * The pinyin strings are only stored here; this class never computes them, and they take no
     * part in equality or hashing.
     */
    private String firstPinYin;
    private String fullPinYin;

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    @Override
    public int getIsGag() {
        return isGag;
    }

    public void setIsGag(int isGag) {
        this.isGag = isGag;
    }

    @Override
    public int getGroupIdentity() {
        return groupIdentity;
    }

    public void setGroupIdentity(int groupIdentity) {
        this.groupIdentity = groupIdentity;
    }

    @Override
    public int getMsgNoDisturb() {
        return msgNoDisturb;
    }

    public void setMsgNoDisturb(int msgNoDisturb) {
        this.msgNoDisturb = msgNoDisturb;
    }

    @Override
    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public int getOutFlag() {
        return outFlag;
    }

    public void setOutFlag(int outFlag) {
        this.outFlag = outFlag;
    }

    @Override
    public String getUserDefineName() {
        return userDefineName;
    }

    public void setUserDefineName(String userDefineName) {
        this.userDefineName = userDefineName;
    }

    @Override
    public int getIsParentingAdviser() {
        return isParentingAdviser;
    }

    public void setIsParentingAdviser(int isParentingAdviser) {
        this.isParentingAdviser = isParentingAdviser;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    public String getFullPinYin() {
        return fullPinYin;
    }

    public void setFullPinYin(String fullPinYin) {
        this.fullPinYin = fullPinYin;
    }

    public boolean isAtAllMember() {
        return isAtAllMember;
    }

    public void setAtAllMember(boolean atAllMember) {
        isAtAllMember = atAllMember;
    }

    /**
     * Always returns 0, so every member reports the same order value whatever its data.
     */
    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    @Override
    public String getMemberLevel() {
        return memberLevel;
    }

    /**
     * Checks the seven int fields first, then five strings with null-safe comparisons, where two
     * nulls match. Because it uses getClass rather than instanceof, an instance of a subclass
     * never equals a KWGcParter. For example, two members with the same id, name, avatar, join
     * time, nickname and flags but a different empCode, memberLevel or isParentingAdviser compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        KWGcParter that = (KWGcParter) o;

        if (userType != that.userType)
            return false;
        if (userIdentity != that.userIdentity)
            return false;
        if (isGag != that.isGag)
            return false;
        if (groupIdentity != that.groupIdentity)
            return false;
        if (msgNoDisturb != that.msgNoDisturb)
            return false;
        if (outFlag != that.outFlag)
            return false;
        if (itemType != that.itemType)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null)
            return false;
        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
            return false;
        if (userAvatar != null ? !userAvatar.equals(that.userAvatar) : that.userAvatar != null)
            return false;
        if (joinTime != null ? !joinTime.equals(that.joinTime) : that.joinTime != null)
            return false;
        return userDefineName != null ? userDefineName.equals(that.userDefineName) : that.userDefineName == null;

    }

    @Override
    public int hashCode() {
        // Folds the same twelve fields as equals in the 31-multiplier pattern, with a null string
        // counting as 0; int overflow wraps silently. Example: with every string null and every
        // int zero except itemType = 1, result stays 0 through each step until the last, which
        // adds 1 and gives 1.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (userAvatar != null ? userAvatar.hashCode() : 0);
        result = 31 * result + userType;
        result = 31 * result + userIdentity;
        result = 31 * result + isGag;
        result = 31 * result + groupIdentity;
        result = 31 * result + msgNoDisturb;
        result = 31 * result + (joinTime != null ? joinTime.hashCode() : 0);
        result = 31 * result + outFlag;
        result = 31 * result + (userDefineName != null ? userDefineName.hashCode() : 0);
        result = 31 * result + itemType;
        return result;
    }
}
