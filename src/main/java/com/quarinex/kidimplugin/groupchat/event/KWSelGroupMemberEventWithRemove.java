/*
 * Event for the KidEvent bus that carries a list of KWGcParter entries; its only constructor fixes
 * the type code at 0.
 */
package com.quarinex.kidimplugin.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;

import java.util.List;

public class KWSelGroupMemberEventWithRemove extends KidEvent {

    private List<KWGcParter> mKwGcParters;

    /**
     * The list reference is stored as given, so later changes the poster makes to that list are
     * seen by receivers.
     */
    public KWSelGroupMemberEventWithRemove(List<KWGcParter> kwGcParters) {
        super(0);
        this.mKwGcParters = kwGcParters;
    }

    public List<KWGcParter> getmKwGcParters() {
        return mKwGcParters;
    }

    public void setmKwGcParters(List<KWGcParter> mKwGcParters) {
        this.mKwGcParters = mKwGcParters;
    }
}
