/*
 * Holds one location result as plain strings: address parts from province down to street, a city
 * code, and two latitude/longitude pairs, one plain and one with the mars prefix. It is
 * Serializable so it can travel in an Intent or Bundle. No field is parsed or checked, and any
 * field stays null until its setter is called.
 */
package com.quarinex.component.util.gaode;

import java.io.Serializable;

/**
 * 定位结果：省市区街道、城市编码，百度坐标系经纬度（latitude/longitude）与高德（火星）坐标系经纬度
 */
public class KidLocation implements Serializable {
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    /**
     * Coordinates are kept as strings, so callers must parse them before doing arithmetic and must
     * handle null or non-numeric values.
     */
    private String latitude;
    private String longitude;
    private String marslatitude;
    private String marslongitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMarslatitude() {
        return marslatitude;
    }

    public void setMarslatitude(String marslatitude) {
        this.marslatitude = marslatitude;
    }

    public String getMarslongitude() {
        return marslongitude;
    }

    public void setMarslongitude(String marslongitude) {
        this.marslongitude = marslongitude;
    }
}
