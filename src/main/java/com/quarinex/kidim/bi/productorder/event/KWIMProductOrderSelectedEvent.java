/*
 * Event-bus payload sent after a selection change, carrying the type code passed to KidEvent and
 * the list of product order models.
 */
package com.quarinex.kidim.bi.productorder.event;

import com.quarinex.component.eventbus.KidEvent;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderModel;

import java.util.List;

public class KWIMProductOrderSelectedEvent extends KidEvent {

    private List<KWIMProductOrderModel> productOrderModels;

    /**
     * @param type 事件类型
     */
    public KWIMProductOrderSelectedEvent(int type, List<KWIMProductOrderModel> models) {
        super(type);
        // The list is kept as given, with no copy, so it is the adapter's live item list when
        // posted from there.
        productOrderModels = models;
    }

    public List<KWIMProductOrderModel> getProductOrderModels() {
        return productOrderModels;
    }

    public void setProductOrderModels(List<KWIMProductOrderModel> productOrderModels) {
        this.productOrderModels = productOrderModels;
    }
}
