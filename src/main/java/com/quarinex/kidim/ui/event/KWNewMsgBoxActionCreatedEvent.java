/*
 * Event that holds only the int tag passed to KidEvent.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 通知Fragment的UI初始化完成
 */
public class KWNewMsgBoxActionCreatedEvent extends KidEvent {

    public KWNewMsgBoxActionCreatedEvent(int tag) {
        super(tag);
    }
}
