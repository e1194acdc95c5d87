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
    /** The member level (e.g. "4": black gold) and the employee code (set for the company's employees). */
    public String memberLevel;
    private String empCode;
    /** A name given for one chat (the group's own name of a member), shown before the others when set. */
    private String showName;
    /** The role shown beside the name in a chat (group owner, parenting adviser ...). */
    private String userIdentity;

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

    /** The name to show: the name given for the chat, else the remark name, then the nick name, then the true name. */
    @Override
    public String getShowName() {
        if (!android.text.TextUtils.isEmpty(showName)) {
            return showName;
        }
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
    public void setShowName(String showName) { this.showName = showName; }
    public String getMemberLevel() { return memberLevel; }
    public void setMemberLevel(String memberLevel) { this.memberLevel = memberLevel; }
    public String getEmpCode() { return empCode; }
    public void setEmpCode(String empCode) { this.empCode = empCode; }
    public String getUserIdentity() { return userIdentity; }
    public void setUserIdentity(String userIdentity) { this.userIdentity = userIdentity; }
}
