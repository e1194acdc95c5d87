package com.quarinex.kidim.bi.ai.module;

import java.util.List;

/**
 * A robot sub-message whose content is a list of items shown as tabs / cards in the robot's answer.
 */
public interface KWAIGroupMsgInterface {
    /**
     * The items to show; null when nothing was parsed.
     */
    List kwGetGroupMsgItemList();

    /**
     * Whether the answer hides the space left of its items.
     */
    boolean hiddenLeftSpaceView();

    /**
     * The robot content type the items came with (e.g. "product", "czj").
     */
    String kwGetContentType();
}
