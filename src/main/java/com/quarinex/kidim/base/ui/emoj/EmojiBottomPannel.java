package com.quarinex.kidim.base.ui.emoj;

public interface EmojiBottomPannel {

    public static class EmojiItemDelegate {
    }

    public static class EmojiTabDelegate {
    }
}
