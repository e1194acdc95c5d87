/*
 * Supplies one guide overlay for the guide view: the group goods guide layout plus fixed anchor,
 * fit position and offsets (x 0, y -50) for placing it.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.kidim.ui.view.guideview.Component;
import com.quarinex.kidimplugin.R;

public class KWGroupGoodsGuideComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {

        // The layout root must be a LinearLayout or this cast throws ClassCastException. With a
        // null parent, layout_* attributes on the root are ignored.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.implugin_guide_group_goods, null);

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
        return -50;
    }

}
