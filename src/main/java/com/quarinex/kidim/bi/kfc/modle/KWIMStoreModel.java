/*
 * A plain bean for one store row. Its fields and accessors keep snake_case names such as
 * getStore_code, and distance is its only number. Nothing here sorts or filters stores by
 * distance.
 */
package com.quarinex.kidim.bi.kfc.modle;

/**
 * A store in the store picker (to insert a store card into a chat).
 */
public class KWIMStoreModel {
    private String store_code;
    private String store_desc;
    private String address_street;
    private String photo;
    /**
     * This double stays 0.0 when never set, so a store with no distance looks the same as one at
     * distance zero. The unit is not fixed by this class.
     */
    private double distance;

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getStore_desc() {
        return store_desc;
    }

    public void setStore_desc(String store_desc) {
        this.store_desc = store_desc;
    }

    public String getAddress_street() {
        return address_street;
    }

    public void setAddress_street(String address_street) {
        this.address_street = address_street;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
