package com.quarinex.kidim.base.bridge.socket.heart.delegate;

public interface KWNormalHeartDelegate {
}
