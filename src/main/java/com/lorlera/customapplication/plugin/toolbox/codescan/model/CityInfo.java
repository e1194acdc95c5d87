/*
 * Mutable holder for three strings, ID, NAME and PINYIN, each with a plain getter and setter;
 * IndexCity groups lists of these under one letter.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

/**
 * 城市列表实体
 *
 */

public class CityInfo {
    private String ID;
    private String NAME;
    private String PINYIN;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPINYIN() {
        return PINYIN;
    }

    public void setPINYIN(String PINYIN) {
        this.PINYIN = PINYIN;
    }
}
