package com.quarinex.kidim.base.remind;

/**
 * Posted when the IM socket goes on- or offline.
 */
public class KWIMSocketChangeEvent {
    private boolean kwOnline;
    
        public KWIMSocketChangeEvent() {
        }
    
        public KWIMSocketChangeEvent(boolean kwOnline) {
            this.kwOnline = kwOnline;
        }

    public boolean isKwOnline() {
        return kwOnline;
    }

    public void setKwOnline(boolean kwOnline) {
        this.kwOnline = kwOnline;
    }
}
