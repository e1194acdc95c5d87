/*
 * Carries one flag, isMini, as an event payload for switching between code types.
 */
package com.quarinex.kwmoduleshare.eventbus;

public class KwSwitchQrMiniCodeEvent {
    private boolean isMini;

    public KwSwitchQrMiniCodeEvent(boolean isMini) {
        this.isMini = isMini;
    }

    public boolean isMini() {
        return isMini;
    }

    public void setMini(boolean mini) {
        isMini = mini;
    }
}
