/*
 * Describes a user who liked a post, with nickname, avatar, fan count, hot-user info and user
 * type. getNick, getPhoto and getUid choose between fields or defaults in place of returning raw
 * values.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import android.text.TextUtils;

import java.io.Serializable;

public class KWGroupZanUser implements Serializable {
    private String uid;
    private String fans_num;
    private String nick;
    private String dec;
    private String photo;
    private String full_photo;
    private int type;
    private KWGroupBBSUserInfo.HotUser hot_user;
    private String nickname;
    private int userType;
    private String userTypeName;


    /**
     * Never returns null: a missing uid becomes "".
     */
    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Uses photo if it has text, otherwise full_photo if it has text. If both are empty, it
     * returns photo itself, which may be null or "".
     */
    public String getPhoto() {
        if (!TextUtils.isEmpty(photo)) {
            return photo;
        }
        if (!TextUtils.isEmpty(full_photo)) {
            return full_photo;
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public void setFull_photo(String full_photo) {
        this.full_photo = full_photo;
    }

    /**
     * Returns userType, the same value as getUserType; the field written by setType is not read
     * here.
     */
    public int getType() {
        return userType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prefers nickname and falls back to nick when nickname is null or empty.
     */
    public String getNick() {
        if(TextUtils.isEmpty(nickname)){
            return nick;
        }
        return nickname;

    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public KWGroupBBSUserInfo.HotUser getHot_user() {
        return hot_user;
    }

    public void setHot_user(KWGroupBBSUserInfo.HotUser hot_user) {
        this.hot_user = hot_user;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }
}
