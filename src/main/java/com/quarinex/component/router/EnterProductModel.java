/*
 * Describes a product-detail entry, made of identifiers plus a display flag and source fields, and
 * packs it into and unpacks it from a Bundle. Setters return this for chaining. Only skuid,
 * entityid and channelid have getters, so the other four fields reach other code only through
 * toBundle.
 */
package com.quarinex.component.router;

import android.os.Bundle;

/**
 *产品详情
 */
public class EnterProductModel implements IEnterModel<EnterProductModel> {

    /**
     * Stored under the key product_id rather than a name based on skuid; readers must use
     * KEY.KEY_SKUID instead of guessing the key.
     */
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
     * Declared after the accessors that use them; field order has no effect on behaviour.
     */
    private String entityid;

    private String channelid;

    /**
     * Defaults to false when unset, and fromBundle also gives false when the show_spec key is
     * absent.
     */
    private boolean showSpec;

    private String fromEntityId;

    private String sourceId;

    private String sourceType;

    public EnterProductModel setShowSpec(boolean showSpec) {
        this.showSpec = showSpec;
        return this;
    }

    public EnterProductModel setFromEntityId(String fromEntityId) {
        this.fromEntityId = fromEntityId;
        return this;
    }

    public EnterProductModel setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public EnterProductModel setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.KEY_SKUID, skuid);
        bundle.putString(KEY.KEY_ENTITYID, entityid);
        bundle.putString(KEY.KEY_CHANNELID, channelid);
        // showSpec is the only non-string entry, written with putBoolean, so it must be read with
        // getBoolean.
        bundle.putBoolean(KEY.KEY_SHOW_SPEC, showSpec);
        bundle.putString(KEY.KEY_FROM_ENTITYID, fromEntityId);
        bundle.putString(KEY.KEY_SOURCE_ID, sourceId);
        bundle.putString(KEY.KEY_SOURCE_TYPE, sourceType);
        return bundle;
    }

    @Override
    public EnterProductModel fromBundle(Bundle bundle) {
        // Rebuilds all seven fields into a new object; e.g. a bundle holding only product_id="1"
        // gives skuid "1", null for the other strings and showSpec false.
        EnterProductModel model = new EnterProductModel();
        model.setSkuid(bundle.getString(KEY.KEY_SKUID));
        model.setEntityid(bundle.getString(KEY.KEY_ENTITYID));
        model.setChannelid(bundle.getString(KEY.KEY_CHANNELID));
        model.setShowSpec(bundle.getBoolean(KEY.KEY_SHOW_SPEC));
        model.setFromEntityId(bundle.getString(KEY.KEY_FROM_ENTITYID));
        model.setSourceId(bundle.getString(KEY.KEY_SOURCE_ID));
        model.setSourceType(bundle.getString(KEY.KEY_SOURCE_TYPE));
        return model;
    }

    /**
     * These are snake_case names without the key_ prefix that the cashier, H5 and payment models
     * use.
     */
    public interface KEY {
        String KEY_SKUID = "product_id";
        String KEY_ENTITYID = "entity_id";
        String KEY_CHANNELID = "channel_id";
        String KEY_SHOW_SPEC = "show_spec";
        String KEY_FROM_ENTITYID = "from_entity_id";
        String KEY_SOURCE_ID = "source_id";
        String KEY_SOURCE_TYPE = "source_type";
    }
}
