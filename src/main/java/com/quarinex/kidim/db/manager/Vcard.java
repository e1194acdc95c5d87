package com.quarinex.kidim.db.manager;

/**
 * A user's card: names, avatar, type and the identity the IM server gives the contact.
 */
public class Vcard implements com.quarinex.kidim.external.IVcard, java.io.Serializable {
    public String userId;
    public String nickName;
    public String remarkName;
    public String trueName;
    public String headUrl;
    public int userType;
    public String phone;
    private String contactUserType;
    private int isDel;
    private int isParentingAdviser;
    private int userLevel;

    @Override public String getUserId() { return userId; }
    @Override public void setUserId(String userId) { this.userId = userId; }
    @Override public String getNickName() { return nickName; }
    @Override public void setNickName(String nickName) { this.nickName = nickName; }
    @Override public String getRemarkName() { return remarkName; }
    @Override public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    @Override public String getTrueName() { return trueName; }
    @Override public void setTrueName(String trueName) { this.trueName = trueName; }
    @Override public String getHeadUrl() { return headUrl; }
    @Override public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    @Override public int getUserType() { return userType; }
    @Override public void setUserType(int userType) { this.userType = userType; }
    @Override public String getPhone() { return phone; }
    @Override public void setPhone(String phone) { this.phone = phone; }

    /** The name to show: the remark name first, then the nick name, then the true name. */
    @Override
    public String getShowName() {
        if (!android.text.TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }
        if (!android.text.TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return trueName;
    }

    public String getContactUserType() { return contactUserType; }
    public void setContactUserType(String contactUserType) { this.contactUserType = contactUserType; }
    public int getIsDel() { return isDel; }
    public void setIsDel(int isDel) { this.isDel = isDel; }
    public int getIsParentingAdviser() { return isParentingAdviser; }
    public void setIsParentingAdviser(int isParentingAdviser) { this.isParentingAdviser = isParentingAdviser; }
    public int getUserLevel() { return userLevel; }
    public void setUserLevel(int userLevel) { this.userLevel = userLevel; }
}
