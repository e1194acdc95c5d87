/*
 * Event that passes its event id to the KidEvent constructor and carries one
 * RKSkuInfoModel.RelatedSku, which receivers read back through getSpecModel; the SKU is stored
 * unchecked.
 */
package com.lorlera.customapplication.ui.customlisttogether.util;

import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel;
import com.quarinex.component.eventbus.KidEvent;

public class SpecDialogDismissOutsideEvent extends KidEvent {

    private RKSkuInfoModel.RelatedSku specModel;

    public SpecDialogDismissOutsideEvent(int eventId, RKSkuInfoModel.RelatedSku specModel) {
        super(eventId);
        this.specModel = specModel;
    }

    public RKSkuInfoModel.RelatedSku getSpecModel() {
        return specModel;
    }
}
