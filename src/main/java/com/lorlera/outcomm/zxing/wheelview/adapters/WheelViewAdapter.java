package com.lorlera.outcomm.zxing.wheelview.adapters;

/**
 * Items shown by a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
