/*
 * Declares getters and setters for an IM user's card fields. Extending Serializable lets
 * implementations go through Java serialization, which also requires their own fields to be
 * serializable.
 */
package com.quarinex.component.function.kwim;

import java.io.Serializable;

/**
 * The card of an IM user as stored in the IM database.
 */
public interface IVcard extends Serializable {

    /**
     * userType is an int, while contactUserType further down is a separate String field. One is
     * not derived from the other here.
     */
    int getUserType();

    void setUserType(int userType);

    String getEmpCode();

    void setEmpCode(String empCode);

    String getContactUserType();

    void setContactUserType(String contactUserType);

    /**
     * getMixUserId has no matching setter in this interface, so each implementation decides how
     * that value is produced.
     */
    String getMixUserId();

    String getShowName();

    void setShowName(String showName);

    String getUserId();

    void setUserId(String userId);

    String getNickName();

    void setNickName(String nickName);

    String getTrueName();

    void setTrueName(String trueName);

    String getMemberLevel();

    void setMemberLevel(String memberLevel);

    String getPhone();

    void setPhone(String phone);

    String getAgeDiscribe();

    void setAgeDiscribe(String ageDiscribe);

    String getHeadUrl();

    void setHeadUrl(String headUrl);

    String getIsParentingAdviser();

    void setIsParentingAdviser(String isParentingAdviser);

    String getSceneType();

    void setSceneType(String sceneType);

    String getUserLevel();

    void setUserLevel(String userLevel);
}
