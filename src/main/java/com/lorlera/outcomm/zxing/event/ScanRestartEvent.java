/*
 * Carries one flag, noShowContent, which stays false until setNoShowContent is called.
 */
package com.lorlera.outcomm.zxing.event;

public class ScanRestartEvent {

    private boolean noShowContent;

    public boolean isNoShowContent() {
        return noShowContent;
    }

    public void setNoShowContent(boolean noShowContent) {
        this.noShowContent = noShowContent;
    }
}
