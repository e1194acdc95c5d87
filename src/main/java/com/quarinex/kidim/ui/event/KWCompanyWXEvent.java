/*
 * Event with no payload beyond its int tag.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 添加公司与微信关联
 */
public class KWCompanyWXEvent extends KidEvent {
    public KWCompanyWXEvent(int tag) {
        super(tag);
    }
}
