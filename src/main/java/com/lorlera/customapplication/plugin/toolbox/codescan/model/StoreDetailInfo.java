/*
 * Holds one store entry from the store list. It is also Serializable, so a whole store can be put
 * into an Intent or Bundle extra.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * One store of the store list: name, entity (store code) and whether it supports scan-to-buy (1).
 */
public class StoreDetailInfo implements IProguardKeeper, java.io.Serializable {
    private String store_name;
    private int entity;
    /**
     * Only 1 means the store supports scan-to-buy. Any other value, including 0 when never set,
     * means it does not.
     */
    private int support_scan_code;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getEntity() {
        return entity;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }

    public int getSupport_scan_code() {
        return support_scan_code;
    }

    public void setSupport_scan_code(int support_scan_code) {
        this.support_scan_code = support_scan_code;
    }
}
