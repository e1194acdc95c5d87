/*
 * Keeps a shared, lazily created list of network-change listeners, each added at most once.
 */
package com.quarinex.hhc.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who hears of network changes (NetWorkStateReceiver tells them).
 */
public class NetChangeListenerPool {

    /**
     * Null until the first addListener. Copy-on-write lets readers iterate while listeners are
     * being added.
     */
    public static List<NetChangeListener> mListeners;

    public static synchronized void addListener(NetChangeListener listener) {
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<>();
        }
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
