/*
 * A router parameter bean for a share page, carried between screens as a Bundle. toBundle writes
 * all thirteen fields under string keys and fromBundle reads the same keys back into a new
 * instance. Its fields hold prices as strings, a QR image URL and title, and flags for music,
 * school and scenic content, with a school category and score.
 */
package com.quarinex.kwmoduleshare.model;

import android.os.Bundle;

import com.quarinex.component.router.IEnterModel;

public class CZJShareParam implements IEnterModel {

    // 现价
    private String price;
    // 原价
    private String originPrice;

    private String shareType;

    private int activityNum;

    private String ruleType;

    private boolean isMusic;

    private String style;

    private String qrImgUrl;

    private boolean isSchool;

    private String schoolCategory;

    /**
     * Written to and read from the Bundle as a float under the key "score".
     */
    private float schoolScore;

    private boolean isScenic;

    private String qrTitle;

    public String getQrTitle() {
        return qrTitle;
    }

    public void setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
    }

    public boolean isScenic() {
        return isScenic;
    }

    public void setScenic(boolean scenic) {
        isScenic = scenic;
    }

    public boolean isSchool() {
        return isSchool;
    }

    public void setSchool(boolean school) {
        isSchool = school;
    }

    public String getSchoolCategory() {
        return schoolCategory;
    }

    public void setSchoolCategory(String schoolCategory) {
        this.schoolCategory = schoolCategory;
    }

    public float getSchoolScore() {
        return schoolScore;
    }

    public void setSchoolScore(float schoolScore) {
        this.schoolScore = schoolScore;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getQrImgUrl() {
        return qrImgUrl;
    }

    public void setQrImgUrl(String qrImgUrl) {
        this.qrImgUrl = qrImgUrl;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public void setMusic(boolean music) {
        isMusic = music;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Any new field must be added here and in fromBundle under the same key, or it is lost in
     * transit.
     */
    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("price", getPrice());
        bundle.putString("originPrice", getOriginPrice());
        bundle.putBoolean("isMusic", isMusic());
        bundle.putString("style", getStyle());
        bundle.putString("qrImgUrl", getQrImgUrl());
        bundle.putBoolean("isSchool", isSchool());
        // Two keys differ from the field names: schoolCategory travels as "category" and
        // schoolScore as "score".
        bundle.putString("category", getSchoolCategory());
        bundle.putFloat("score", getSchoolScore());
        bundle.putString("ruleType", getRuleType());
        bundle.putInt("activityNum", getActivityNum());
        bundle.putString("shareType", getShareType());
        bundle.putBoolean("isScenic", isScenic());
        bundle.putString("qrTitle", getQrTitle());
        return bundle;
    }

    @Override
    public CZJShareParam fromBundle(Bundle bundle) {
        CZJShareParam czjShareParam = new CZJShareParam();
        czjShareParam.setPrice(bundle.getString("price"));
        czjShareParam.setOriginPrice(bundle.getString("originPrice"));
        czjShareParam.setMusic(bundle.getBoolean("isMusic"));
        czjShareParam.setStyle(bundle.getString("style"));
        czjShareParam.setQrImgUrl(bundle.getString("qrImgUrl"));
        czjShareParam.setSchool(bundle.getBoolean("isSchool"));
        czjShareParam.setSchoolCategory(bundle.getString("category"));
        czjShareParam.setSchoolScore(bundle.getFloat("score"));
        czjShareParam.setRuleType(bundle.getString("ruleType"));
        czjShareParam.setActivityNum(bundle.getInt("activityNum"));
        czjShareParam.setShareType(bundle.getString("shareType"));
        czjShareParam.setScenic(bundle.getBoolean("isScenic"));
        czjShareParam.setQrTitle(bundle.getString("qrTitle"));
        return czjShareParam;
    }
}
