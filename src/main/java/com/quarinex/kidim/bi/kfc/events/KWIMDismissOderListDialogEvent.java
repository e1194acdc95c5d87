/*
 * Event-bus event carrying an int code, posted by the share-order dialog after a confirmed share.
 */
package com.quarinex.kidim.bi.kfc.events;

import com.quarinex.component.eventbus.KidEvent;

public class KWIMDismissOderListDialogEvent extends KidEvent {

    public KWIMDismissOderListDialogEvent(int event) {
        super(event);
    }
}
