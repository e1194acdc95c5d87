/*
 * Contract for receiving the current network type after a connectivity change.
 */
package com.quarinex.hhc.listener;

import com.quarinex.hhc.enums.NetType;

public interface NetChangeListener {
    void netStateChanged(NetType netType);
}
