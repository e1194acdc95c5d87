/*
 * Event for the KidEvent bus that carries a group name string with its type code; the name can be
 * replaced through the setter after construction.
 */
package com.quarinex.kidimplugin.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWGroupNameEvent extends KidEvent {
    private String mGroupName;

    public KWGroupNameEvent(int type, String groupName) {
        super(type);
        this.mGroupName = groupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

}
