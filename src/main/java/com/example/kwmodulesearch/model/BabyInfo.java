/*
 * Holds one child's profile, compares profiles by id, sorts them by birthday and packs one into a
 * Bundle as JSON. The getters clean stored values: a "0" nickname reads as null and the
 * epoch-start birthday reads as an empty string.
 */
package com.example.kwmodulesearch.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.kwmodulesearch.util.BabyUtil;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class BabyInfo implements Serializable, Comparable<BabyInfo>, IProguardKeeper {
    private String bid;
    private String sex;
    private String nickname;
    private String truename;
    private String birthday;
    private boolean isAdd;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNickname() {
        // A stored "0" counts as no nickname.
        return TextUtils.equals("0", nickname) ? null : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getBirthday() {
        // The epoch-start date counts as no birthday and is returned as an empty string.
        if(!TextUtils.isEmpty(birthday) && TextUtils.equals(birthday,"1970-01-01")){
            return "";
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        // The stored value is whatever BabyUtil.formatBirth returns for the input, not the raw
        // string.
        this.birthday = BabyUtil.formatBirth(birthday);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        if (obj instanceof BabyInfo) {
            // Equality rests only on bid: profiles with different names but the same bid are
            // equal, and TextUtils.equals also treats two null bids as equal.
            return TextUtils.equals(((BabyInfo) obj).getBid(), getBid());
        }
        return false;
    }

    @Override
    public int compareTo(BabyInfo another) {
        try {
            // Dashes are stripped and the remaining digits parsed, so yyyyMMdd numbers are
            // compared. The result is dst minus src, so the later birthday sorts first. An empty
            // or null birthday fails to parse and returns -1.
            int src = Integer.parseInt(getBirthday().replace("-", ""));
            int dst = Integer.parseInt(another.getBirthday().replace("-", ""));
            return dst - src;
        } catch (Exception e) {
            return -1;
        }
    }

    public Bundle toBundle(int type, boolean isGravidityState) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isGravidityState", isGravidityState);
        // fastjson serializes through the getters, so the JSON carries the cleaned nickname and
        // birthday.
        args.putString("baby_info", JSON.toJSONString(this));
        return args;
    }
}
