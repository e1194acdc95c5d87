package com.quarinex.kidim.base.remind;

/**
 * Posted when a socket of the IM goes on- or offline (type 0: the IM socket).
 */
public class KWIMSocketChangeEvent {
    private int socketType;
    private boolean kwOnline;

    public KWIMSocketChangeEvent() {
    }

    public KWIMSocketChangeEvent(int socketType, boolean kwOnline) {
        this.socketType = socketType;
        this.kwOnline = kwOnline;
    }

    public int getSocketType() {
        return socketType;
    }

    public boolean isKwOnline() {
        return kwOnline;
    }

    public void setKwOnline(boolean kwOnline) {
        this.kwOnline = kwOnline;
    }
}
