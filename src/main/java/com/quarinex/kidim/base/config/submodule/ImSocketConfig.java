/*
 * Keeps the socket's three heartbeat intervals (high, normal and low), each with a plain getter
 * and setter.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * Heartbeat Stringervals (seconds) of the IM socket, by how busy the app is.
 */
public class ImSocketConfig implements java.io.Serializable {
    /**
     * These are text, not numbers, and nothing here parses or range-checks them. A caller
     * converting one to seconds must handle null, empty or non-numeric values, and a field never
     * set reads null.
     */
    private String socketHeartBeatHighTimeInterval;
    private String socketHeartBeatNormalTimeInterval;
    private String socketHeartBeatLowTimeInterval;

    public String getSocketHeartBeatHighTimeInterval() {
        return socketHeartBeatHighTimeInterval;
    }

    public void setSocketHeartBeatHighTimeInterval(String socketHeartBeatHighTimeInterval) {
        this.socketHeartBeatHighTimeInterval = socketHeartBeatHighTimeInterval;
    }

    public String getSocketHeartBeatNormalTimeInterval() {
        return socketHeartBeatNormalTimeInterval;
    }

    public void setSocketHeartBeatNormalTimeInterval(String socketHeartBeatNormalTimeInterval) {
        this.socketHeartBeatNormalTimeInterval = socketHeartBeatNormalTimeInterval;
    }

    public String getSocketHeartBeatLowTimeInterval() {
        return socketHeartBeatLowTimeInterval;
    }

    public void setSocketHeartBeatLowTimeInterval(String socketHeartBeatLowTimeInterval) {
        this.socketHeartBeatLowTimeInterval = socketHeartBeatLowTimeInterval;
    }
}
