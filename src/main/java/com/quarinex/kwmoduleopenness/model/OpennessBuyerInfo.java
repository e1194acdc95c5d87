/*
 * Data holder for buyer details of an open-platform product, with one getter and one setter per
 * field and no logic of its own. Every field is a String, is_consultant included, so callers
 * compare or parse the values themselves. A field that was never set reads as null, and nothing
 * here substitutes a default.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * @describe 开放平台购买者信息
 */


public class OpennessBuyerInfo implements IProguardKeeper {

    /**
     * Field names stay in their snake or run-together form, and the accessor names copy them, as
     * in getBuyer_photo and getIs_consultant.
     */
    private String areabuyer;
    private String buyer_photo;
    private String buyer_uid;
    private String expertRecommend;
    private String is_consultant;
    private String referrer;

    public String getAreabuyer() {
        return areabuyer;
    }

    public void setAreabuyer(String areabuyer) {
        this.areabuyer = areabuyer;
    }

    public String getBuyer_photo() {
        return buyer_photo;
    }

    public void setBuyer_photo(String buyer_photo) {
        this.buyer_photo = buyer_photo;
    }

    public String getBuyer_uid() {
        return buyer_uid;
    }

    public void setBuyer_uid(String buyer_uid) {
        this.buyer_uid = buyer_uid;
    }

    public String getExpertRecommend() {
        return expertRecommend;
    }

    public void setExpertRecommend(String expertRecommend) {
        this.expertRecommend = expertRecommend;
    }

    public String getIs_consultant() {
        return is_consultant;
    }

    public void setIs_consultant(String is_consultant) {
        this.is_consultant = is_consultant;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
