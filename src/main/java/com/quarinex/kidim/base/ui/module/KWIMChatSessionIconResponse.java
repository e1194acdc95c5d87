/*
 * Wraps the message box's tab list answer and reduces it to one unread total.
 */
package com.quarinex.kidim.base.ui.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * Answer of the message box's tab list.
 */
public class KWIMChatSessionIconResponse extends ChatBaseResponse {
    private KWIMChatSessionMsgTabContentObj content;

    /** The unread numbers of all tabs together. */
    public int kwUnreadCount() {
        // Null content, a null result list, null tabs and unread numbers of zero or less are
        // skipped, so tabs holding 3, 0 and -1 give 3.
        int count = 0;
        if (content != null && content.getResult() != null) {
            for (KWIMChatSessionMsgTabContentObj.TabObj tab : content.getResult()) {
                if (tab != null && tab.getUnreadNum() > 0) {
                    count += tab.getUnreadNum();
                }
            }
        }
        return count;
    }

    public KWIMChatSessionMsgTabContentObj getContent() {
        return content;
    }

    public void setContent(KWIMChatSessionMsgTabContentObj content) {
        this.content = content;
    }
}
