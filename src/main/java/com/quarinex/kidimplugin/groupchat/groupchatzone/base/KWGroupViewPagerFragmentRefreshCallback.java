/*
 * Lets a host follow when a child list's refresh starts and finishes.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.base;

public interface KWGroupViewPagerFragmentRefreshCallback {

    void onRefreshStart();

    void onRefreshFinished();
}
