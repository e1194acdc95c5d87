package com.quarinex.kidim.base.config.submodule;

/**
 * Heartbeat intervals (seconds) of the IM socket, by how busy the app is.
 */
public class ImSocketConfig implements java.io.Serializable {
    private int socketHeartBeatHighTimeInterval;
    private int socketHeartBeatNormalTimeInterval;
    private int socketHeartBeatLowTimeInterval;

    public int getSocketHeartBeatHighTimeInterval() {
        return socketHeartBeatHighTimeInterval;
    }

    public void setSocketHeartBeatHighTimeInterval(int socketHeartBeatHighTimeInterval) {
        this.socketHeartBeatHighTimeInterval = socketHeartBeatHighTimeInterval;
    }

    public int getSocketHeartBeatNormalTimeInterval() {
        return socketHeartBeatNormalTimeInterval;
    }

    public void setSocketHeartBeatNormalTimeInterval(int socketHeartBeatNormalTimeInterval) {
        this.socketHeartBeatNormalTimeInterval = socketHeartBeatNormalTimeInterval;
    }

    public int getSocketHeartBeatLowTimeInterval() {
        return socketHeartBeatLowTimeInterval;
    }

    public void setSocketHeartBeatLowTimeInterval(int socketHeartBeatLowTimeInterval) {
        this.socketHeartBeatLowTimeInterval = socketHeartBeatLowTimeInterval;
    }
}
