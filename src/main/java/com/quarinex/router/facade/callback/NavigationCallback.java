/*
 * Receives four navigation outcomes for a postcard: found, lost, arrived or interrupted, each with
 * that postcard.
 */
package com.quarinex.router.facade.callback;

import com.quarinex.router.facade.Postcard;

/**
 * 导航回调
 */
public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);
}
