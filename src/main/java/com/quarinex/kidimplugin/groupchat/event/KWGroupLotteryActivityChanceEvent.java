package com.quarinex.kidimplugin.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * A user action in a group that earns a chance in the group's lottery activity; lotteryType names the action (the
 * activity presenter reports it to the server), e.g. "0" for sending a message.
 */
public class KWGroupLotteryActivityChanceEvent extends KidEvent {
    private final String lotteryType;

    public KWGroupLotteryActivityChanceEvent(int type, String lotteryType) {
        super(type);
        this.lotteryType = lotteryType;
    }

    public String getLotteryType() {
        return lotteryType;
    }
}
