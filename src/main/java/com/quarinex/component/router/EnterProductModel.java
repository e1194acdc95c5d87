package com.quarinex.component.router;

import android.os.Bundle;

/**
 *产品详情
 */
public class EnterProductModel implements IEnterModel<EnterProductModel> {

    private String skuid;

    public String getSkuid() {
        return skuid;
    }

    public EnterProductModel setSkuid(String skuid) {
        this.skuid = skuid;
        return this;
    }

    public String getEntityid() {
        return entityid;
    }

    public EnterProductModel setEntityid(String entityid) {
        this.entityid = entityid;
        return this;
    }

    public String getChannelid() {
        return channelid;
    }

    public EnterProductModel setChannelid(String channelid) {
        this.channelid = channelid;
        return this;
    }

    /**
     * These fields are declared after their accessors; only the position is unusual.
     */
    private String entityid;

    private String channelid;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.KEY_SKUID, skuid);
        bundle.putString(KEY.KEY_ENTITYID, entityid);
        bundle.putString(KEY.KEY_CHANNELID, channelid);
        return bundle;
    }

    @Override
    public EnterProductModel fromBundle(Bundle bundle) {
        EnterProductModel model = new EnterProductModel();
        model.setSkuid(bundle.getString(KEY.KEY_SKUID));
        model.setEntityid(bundle.getString(KEY.KEY_ENTITYID));
        model.setChannelid(bundle.getString(KEY.KEY_CHANNELID));
        return model;
    }

    /**
     * The key for skuid is "product_id", so the key name and its string differ.
     */
    public interface KEY {
        String KEY_SKUID = "product_id";
        String KEY_ENTITYID = "entity_id";
        String KEY_CHANNELID = "channel_id";
    }
}
