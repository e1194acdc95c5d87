/*
 * Event with no payload beyond its int tag.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 手动结束点击发送，自动回复切换人工时消息
 */
public class KWIMToManEvent extends KidEvent {
    public KWIMToManEvent(int tag) {
        super(tag);
    }
}
