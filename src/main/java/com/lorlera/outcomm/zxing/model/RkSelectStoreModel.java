package com.lorlera.outcomm.zxing.model;

/**
 * Event carrying the store the user picked on the store selector page.
 */
public class RkSelectStoreModel {

    private String storeCode;
    private String storeName;

    public RkSelectStoreModel(String storeCode, String storeName) {
        this.storeCode = storeCode;
        this.storeName = storeName;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }
}
