/*
 * Supplies one guide overlay for the guide view: a coupon guide layout plus fixed anchor, fit
 * position and offset values (x 0, y -48) for placing it.
 */
package com.quarinex.kidim.ui.view.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.kidim.R;

public class KWCouponGuideComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {

        // The layout root must be a LinearLayout or this cast throws ClassCastException. With a
        // null parent, layout_* attributes on the root are ignored.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.kidim_guide_coupon_view, null);

        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -48;
    }

}
