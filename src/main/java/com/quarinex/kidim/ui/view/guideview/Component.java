package com.quarinex.kidim.ui.view.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A piece of a guide overlay: its view, which side of the highlighted target it sits on (anchor),
 * how it lines up along that side (fit position) and its offsets.
 */
public interface Component {

    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
