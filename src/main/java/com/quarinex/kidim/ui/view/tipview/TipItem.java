package com.quarinex.kidim.ui.view.tipview;

/**
 * One entry of a TipView menu: its text.
 */
public class TipItem {

    private final String title;

    public TipItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
