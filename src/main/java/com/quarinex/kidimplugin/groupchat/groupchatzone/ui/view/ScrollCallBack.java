/*
 * Callback to expand an app bar or ask whether it is collapsed.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

public interface ScrollCallBack {
    void setAppBarExpanded(boolean expand);

    boolean isAppBarCollapsed();
}
