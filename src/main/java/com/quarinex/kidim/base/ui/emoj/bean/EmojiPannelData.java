/*
 * Carries the emoji panel's tab list and page list through plain getters and setters; both stay
 * null until set, and nothing here keeps the two lists' lengths or order in step.
 */
package com.quarinex.kidim.base.ui.emoj.bean;

import java.util.List;

/**
 * The emoji panel: its tabs and pages.
 */
public class EmojiPannelData implements java.io.Serializable {
    private List<EmojTabItem> emojTabItemList;
    private List<EmojiPage> emojiPageList;

    public List<EmojTabItem> getEmojTabItemList() {
        return emojTabItemList;
    }

    public void setEmojTabItemList(List<EmojTabItem> emojTabItemList) {
        this.emojTabItemList = emojTabItemList;
    }

    public List<EmojiPage> getEmojiPageList() {
        return emojiPageList;
    }

    public void setEmojiPageList(List<EmojiPage> emojiPageList) {
        this.emojiPageList = emojiPageList;
    }
}
