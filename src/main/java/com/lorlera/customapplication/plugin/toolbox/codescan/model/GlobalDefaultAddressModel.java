/*
 * Holds the cached default delivery address: address ID, region ID, province, city, district and
 * detail address. It is a Parcelable, so it can be passed between Android components. The Parcel
 * constructor and writeToParcel must handle the six strings in the same order.
 * DefaultAddressManager builds copies of it through the public no-argument constructor and
 * setters, and parses it from stored JSON.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全局缓存的默认收货地址
 *
 */

public class GlobalDefaultAddressModel implements Parcelable {

    /**
     * 地址 ID
     */
    private String addrid;

    /**
     * 区域 ID
     */
    private String regionid;

    /**
     * 省
     */
    private String province;

    /**
     * 城市
     */
    private String city;

    /**
     * 区
     */
    private String district;

    /**
     * 详细地址
     */
    private String address;

    public GlobalDefaultAddressModel() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Swapping any two lines would silently
     * put, for example, the province into regionid. Null strings are written and read back as
     * null.
     */
    protected GlobalDefaultAddressModel(Parcel in) {
        addrid = in.readString();
        regionid = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
    }


    /**
     * Any field added to the class has to be written here and read in the Parcel constructor, at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addrid);
        dest.writeString(regionid);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays when a Parcel is
     * unmarshalled.
     */
    public static final Creator<GlobalDefaultAddressModel> CREATOR = new Creator<GlobalDefaultAddressModel>(){

        @Override
        public GlobalDefaultAddressModel createFromParcel(Parcel source) {
            return new GlobalDefaultAddressModel(source);
        }


        @Override
        public GlobalDefaultAddressModel[] newArray(int size) {
            return new GlobalDefaultAddressModel[size];
        }
    };

    public String getAddrid() {
        return addrid;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
