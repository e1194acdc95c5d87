/*
 * Event that carries whether the message tab is now selected. The KidEvent superclass is always
 * given 0.
 */
package com.quarinex.component.function.kwim;

import com.quarinex.component.eventbus.KidEvent;

public class KWIMMessageTabChangeEvent extends KidEvent {
    private boolean isMessageTab = false;

    public KWIMMessageTabChangeEvent(boolean isMessageTab) {
        super(0);
        this.isMessageTab = isMessageTab;
    }

    public boolean isMessageTab() {
        return isMessageTab;
    }
}
