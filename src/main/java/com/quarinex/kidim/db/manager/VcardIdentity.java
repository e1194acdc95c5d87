/*
 * Holds what one user is in one chat as plain serializable getter and setter pairs with no logic
 * of their own. The userId, businessKey and sceneType fields name the user and the chat a record
 * applies to, and the other four fields carry that user's attributes there. Vcard has fields of
 * the same names and types for the identity, the two flags and the level.
 */
package com.quarinex.kidim.db.manager;

/**
 * What a user is in one chat (business key and scene): identity, deleted flag, adviser flag, level.
 */
public class VcardIdentity implements java.io.Serializable {
    private String userId;
    private String businessKey;
    private String sceneType;
    private String userIdentity;
    /**
     * isDel and isParentingAdviser are ints rather than booleans, so they keep whatever number is
     * set, and an unset one reads as 0.
     */
    private int isDel;
    private int isParentingAdviser;
    private int userLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getIsParentingAdviser() {
        return isParentingAdviser;
    }

    public void setIsParentingAdviser(int isParentingAdviser) {
        this.isParentingAdviser = isParentingAdviser;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
