/*
 * Picks a pressed-state background for a session list item from its position and the corner mode
 * given at construction.
 */
package com.quarinex.kidim.decoration;

import android.view.View;

import com.quarinex.kidim.R;

public class KWIMSessionItemCornerDecoration {

    private int cornerMode = 0;

    public KWIMSessionItemCornerDecoration(int cornerMode) {
        this.cornerMode = cornerMode;
    }

    /**
     * Mode 20 rounds the ends of the list. A size 1 list gets the fully rounded corner at position
     * 0, and a size 3 list gets top at 0, nothing at 1 and bottom at 2. Mode 30 sets only the last
     * item to bottom. Mode 10 gives every item the plain pressed background. Any other mode, or a
     * middle item in mode 20, keeps its current background.
     */
    public void setItemCorner(int size, int position, View view) {

        if (view == null) {
            return;
        }
        boolean isFirstItem = position == 0;
        boolean isLastItem = (position == (size - 1));

        try {
            if (cornerMode == 20) {
                if (isFirstItem && isLastItem) {
                    view.setBackgroundResource(R.drawable.im_selctor_session_item_press_corner);
                } else if (isFirstItem) {
                    view.setBackgroundResource(R.drawable.im_selctor_session_item_press_corner_top);
                } else if (isLastItem) {
                    view.setBackgroundResource(R.drawable.im_selctor_session_item_press_corner_bottom);
                }
            } else if (cornerMode == 30 && isLastItem) {
                view.setBackgroundResource(R.drawable.im_selctor_session_item_press_corner_bottom);
            } else if (cornerMode == 10) {
                view.setBackgroundResource(R.drawable.im_selctor_session_item_press);
            }
        } catch (Exception e) {
        }
    }

}
