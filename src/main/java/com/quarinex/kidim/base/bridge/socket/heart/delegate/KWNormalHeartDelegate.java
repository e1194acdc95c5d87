package com.quarinex.kidim.base.bridge.socket.heart.delegate;

/** A screen during which the IM socket beats at the normal rate (KWIMHeartManager). */
public interface KWNormalHeartDelegate {
}
