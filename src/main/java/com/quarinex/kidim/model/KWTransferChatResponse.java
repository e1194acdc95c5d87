/*
 * Response that adds a transfer-chat result payload to the fields ChatBaseResponse carries.
 * Content stays null until it is set.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWTransferChatResponse extends ChatBaseResponse {

    private KWTransferChatResult content;

    public KWTransferChatResult getContent() {
        return content;
    }

    public void setContent(KWTransferChatResult content) {
        this.content = content;
    }
}
