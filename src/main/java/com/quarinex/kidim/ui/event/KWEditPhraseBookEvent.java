/*
 * Event with no payload beyond its int tag.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 编辑常用语
 */
public class KWEditPhraseBookEvent extends KidEvent {
    public KWEditPhraseBookEvent(int tag) {
        super(tag);
    }
}
