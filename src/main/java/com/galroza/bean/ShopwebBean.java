package com.galroza.bean;

/**
 * One record of a label's private area: tag t, type l, its value as text and the tag's names.
 */
public class ShopwebBean {
    private short t;
    private byte l;
    private String iteamName_Value;
    private String zh;
    private String en;

    public short getT() {
        return t;
    }

    public void setT(short t) {
        this.t = t;
    }

    public byte getL() {
        return l;
    }

    public void setL(byte l) {
        this.l = l;
    }

    public String getIteamName_Value() {
        return iteamName_Value;
    }

    public void setIteamName_Value(String iteamName_Value) {
        this.iteamName_Value = iteamName_Value;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }
}
