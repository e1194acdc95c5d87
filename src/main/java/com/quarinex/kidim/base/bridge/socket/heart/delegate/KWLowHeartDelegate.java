package com.quarinex.kidim.base.bridge.socket.heart.delegate;

/** A screen during which the IM socket beats at the low rate (KWIMHeartManager). */
public interface KWLowHeartDelegate {
}
