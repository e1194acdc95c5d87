/*
 * Event carrying the fans chosen for a new group chat, plus the integer type handed to KidEvent.
 */
package com.quarinex.kidim.bi.consultantfans.event;

import com.quarinex.component.eventbus.KidEvent;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFanModel;

import java.util.List;

/**
 * 导购带粉发起群聊
 */

public class KWIMCreateGroupChatWithFansEvent extends KidEvent {

    /**
     * The list is kept as passed, not copied, and the setter swaps it out.
     */
    private List<KWIMConsultantFanModel> fanModels;

    public KWIMCreateGroupChatWithFansEvent(int type, List<KWIMConsultantFanModel> fanModels) {
        super(type);
        this.fanModels = fanModels;
    }

    public List<KWIMConsultantFanModel> getFanModels() {
        return fanModels;
    }

    public void setFanModels(List<KWIMConsultantFanModel> fanModels) {
        this.fanModels = fanModels;
    }
}
