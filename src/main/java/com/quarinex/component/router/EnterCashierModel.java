/*
 * Carries cashier-page parameters and converts them to and from an Android Bundle. toBundle writes
 * each field under a constant from the nested KEY interface, and fromBundle reads the same keys
 * back into a fresh instance. The two directions stay symmetric only while both use the same KEY
 * entries.
 */
package com.quarinex.component.router;

import android.os.Bundle;

/**
 * 收银台
 */
public class EnterCashierModel implements IEnterModel<EnterCashierModel> {

    private String ordercode;//订单编号

    private String partnerid;

    private int platformid;

    private int eventid;

    private long gentime;

    private String skuName;

    public EnterCashierModel() {

    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public int getPlatformid() {
        return platformid;
    }

    public void setPlatformid(int platformid) {
        this.platformid = platformid;
    }

    public long getGentime() {
        return gentime;
    }

    public void setGentime(long gentime) {
        this.gentime = gentime;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    @Override
    public Bundle toBundle() {
        // Each field goes under its own KEY constant with a typed put, so a reader must use the
        // matching typed getter; gentime, for example, is stored as a long and must be read with
        // getLong.
        Bundle bundle = new Bundle();
        bundle.putString(KEY.KEY_ORDER_CODE,ordercode);
        bundle.putString(KEY.KEY_PARTNERID,partnerid);
        bundle.putInt(KEY.KEY_EVENTID,eventid);
        bundle.putInt(KEY.KEY_PLATFORMID,platformid);
        bundle.putLong(KEY.KEY_GENTIME,gentime);
        bundle.putString(KEY.KEY_SKUNAME,skuName);
        return bundle;
    }

    @Override
    public EnterCashierModel fromBundle(Bundle bundle) {
        // Builds a new object and leaves this one untouched, so any instance, even a blank one,
        // can serve as the parser. A missing key yields null for the strings and 0 for platformid,
        // eventid and gentime; a null bundle throws NullPointerException.
        EnterCashierModel model = new EnterCashierModel();
        model.setOrdercode(bundle.getString(KEY.KEY_ORDER_CODE));
        model.setPartnerid(bundle.getString(KEY.KEY_PARTNERID));
        model.setPlatformid(bundle.getInt(KEY.KEY_PLATFORMID));
        model.setEventid(bundle.getInt(KEY.KEY_EVENTID));
        model.setGentime(bundle.getLong(KEY.KEY_GENTIME));
        model.setSkuName(bundle.getString(KEY.KEY_SKUNAME));
        return model;
    }

    /**
     * These key names carry a key_ prefix. They differ from EnterLoginModel's plain eventid key,
     * so neither model can read the other's event id.
     */
    public interface KEY {
        String KEY_ORDER_CODE = "key_order_code";
        String KEY_PARTNERID = "key_partnerid";
        String KEY_PLATFORMID = "key_platformid";
        String KEY_EVENTID = "key_eventid";
        String KEY_GENTIME = "key_gentime";
        String KEY_SKUNAME = "key_skuname";
    }
}
