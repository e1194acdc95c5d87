package com.quarinex.kidim.bi.massend.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * One recipient of a mass message.
 */
public class KWMassSendContactPerson implements ItemPlaceHolder {
    private String uid;
    private String trueName;
    private String nickName;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
