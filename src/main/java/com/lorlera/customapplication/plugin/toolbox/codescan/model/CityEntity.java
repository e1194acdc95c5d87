package com.lorlera.customapplication.plugin.toolbox.codescan.model;

/**
 * A row of the city picker: a city (type 0) or its letter's section header (type 1), with its
 * position (index) and whether it opens or closes its letter's group.
 */
public class CityEntity {
    private String cityName;
    private String cityCode;
    private int type;
    private int index;
    private String firstLetter;
    public boolean isFirstItem;
    public boolean isLastItem;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public void setIsLastItem(boolean isLastItem) {
        this.isLastItem = isLastItem;
    }
}
