/*
 * Holds a store name and an entity number, both fixed at construction because the class has no
 * setters.
 */
package com.lorlera.outcomm.zxing.event;

public class StoreChangeEvent {

    private String storename;
    private int entity;

    public StoreChangeEvent(String storename, int entity) {
        this.storename = storename;
        this.entity = entity;
    }

    public String getStorename() {
        return storename;
    }

    public int getEntity() {
        return entity;
    }
}
