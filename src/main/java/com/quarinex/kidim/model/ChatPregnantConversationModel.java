package com.quarinex.kidim.model;

/**
 * Answer of queryChatAndBabyInfo: content.result is the pregnancy consultation's state and the customer.
 */
public class ChatPregnantConversationModel implements com.quarinex.component.proguard.IProguardKeeper {
    private ChatPregnantConversationContent content;

    public ChatPregnantConversationContent getContent() {
        return content;
    }

    public void setContent(ChatPregnantConversationContent content) {
        this.content = content;
    }
}
