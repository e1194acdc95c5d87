/*
 * A callback pair for vertical scroll direction changes, reported by the scroll detectors.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.scrolldetector;

public interface ScrollDirectionListener {
    void onScrollDown();

    void onScrollUp();
}
