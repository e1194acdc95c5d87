/*
 * Event carrying a tag and the multiple-check mode flag, which is set at construction and can be
 * changed afterwards.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWMultipeModeChangeEvent extends KidEvent {
    private boolean multipleCheckMode;

    public boolean isMultipleCheckMode() {
        return multipleCheckMode;
    }

    public void setMultipleCheckMode(boolean multipleCheckMode) {
        this.multipleCheckMode = multipleCheckMode;
    }

    public KWMultipeModeChangeEvent(int tag, boolean multipleCheckMode) {
        super(tag);
        this.multipleCheckMode = multipleCheckMode;
    }
}
