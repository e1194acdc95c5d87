/*
 * Event with no payload beyond its int tag.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 关闭聊天界面
 */
public class KWIMCloseChatEvent extends KidEvent {

    public KWIMCloseChatEvent(int tag) {
        super(tag);
    }
}
