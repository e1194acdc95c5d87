package com.quarinex.kidim.model;

/**
 * Answer of the question categories offered before a human agent takes over.
 */
public class ChatCategoryListRespModel extends com.quarinex.kidim.model.base.ChatBaseResponse {
    private ChatCategoryListContentModel content;

    public ChatCategoryListContentModel getContent() {
        return content;
    }

    public void setContent(ChatCategoryListContentModel content) {
        this.content = content;
    }
}
