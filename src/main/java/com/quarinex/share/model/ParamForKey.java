/*
 * Carries eleven independent string values through plain getters and setters, with no validation,
 * defaults or derived fields, so every value stays null until its setter is called.
 */
package com.quarinex.share.model;

public class ParamForKey {

    /**
     * commercialname : 游乐园
     * ip : localhost
     * accessterminal : wap
     * utype : 01
     * linktype : 00
     * linkcontentid : 123
     * upperkey : U_123_1234
     * secondtype : 01
     * linkcontenttitle : 一价通节假全
     */

    private String token;
    /**
     * The block above gives sample values for nine of the fields; token and uid have no sample.
     */
    private String commercialname;
    private String ip;
    private String accessterminal;
    private String uid;
    /**
     * Codes such as utype, linktype and secondtype are held as text, so sample values like 01 and
     * 00 keep their leading zero, which a numeric type would drop.
     */
    private String utype;
    private String linktype;
    private String linkcontentid;
    /**
     * upperkey is stored exactly as given; the underscore-separated sample shows its shape, but
     * nothing here splits or checks it.
     */
    private String upperkey;
    private String secondtype;
    private String linkcontenttitle;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCommercialname() {
        return commercialname;
    }

    public void setCommercialname(String commercialname) {
        this.commercialname = commercialname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAccessterminal() {
        return accessterminal;
    }

    public void setAccessterminal(String accessterminal) {
        this.accessterminal = accessterminal;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getLinkcontentid() {
        return linkcontentid;
    }

    public void setLinkcontentid(String linkcontentid) {
        this.linkcontentid = linkcontentid;
    }

    public String getUpperkey() {
        return upperkey;
    }

    public void setUpperkey(String upperkey) {
        this.upperkey = upperkey;
    }

    public String getSecondtype() {
        return secondtype;
    }

    public void setSecondtype(String secondtype) {
        this.secondtype = secondtype;
    }

    public String getLinkcontenttitle() {
        return linkcontenttitle;
    }

    public void setLinkcontenttitle(String linkcontenttitle) {
        this.linkcontenttitle = linkcontenttitle;
    }

}
