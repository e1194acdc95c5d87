/*
 * A contact card with getter and setter pairs for user id, nickname, remark name, real name,
 * avatar URL, user type and phone. The shown name has only a getter, so the implementation decides
 * how it is formed.
 */
package com.quarinex.kidim.external;

public interface IVcard {

    String getUserId();

    void setUserId(String userId);

    String getNickName();

    void setNickName(String nickName);

    String getRemarkName();

    void setRemarkName(String remarkName);

    String getTrueName();

    void setTrueName(String trueName);

    String getShowName();

    String getHeadUrl();

    void setHeadUrl(String headUrl);

    int getUserType();

    void setUserType(int userType);

    String getPhone();

    void setPhone(String phone);
}
