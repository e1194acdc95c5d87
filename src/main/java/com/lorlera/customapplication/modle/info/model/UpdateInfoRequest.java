/*
 * A mutable bean of profile fields for one employee info update. It is passed whole to
 * InfoService.updateEmpInfo, which turns it into a parameter map with BeanToMapUtil. Every field
 * starts null, and each has a plain getter and setter.
 */
package com.lorlera.customapplication.modle.info.model;

public class UpdateInfoRequest {

    private String profile;

    /**
     * The setters store whatever they are given without checks, and any field never set stays
     * null.
     */
    private String lableCode;

    private String downloadurl;

    private String nickName;

    private String headPic;
    /**
     * quaType is only carried through this bean; no other method here names it.
     */
    private String quaType;
    private String wxPic;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getQuaType() {
        return quaType;
    }

    public void setQuaType(String quaType) {
        this.quaType = quaType;
    }

    public String getWxPic() {
        return wxPic;
    }

    public void setWxPic(String wxPic) {
        this.wxPic = wxPic;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getLableCode() {
        return lableCode;
    }

    public void setLableCode(String lableCode) {
        this.lableCode = lableCode;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
