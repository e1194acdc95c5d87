/*
 * Splits clicks on a view into single and double clicks: a second click within 300 ms fires
 * onDoubleClick, otherwise onSingleClick fires once the wait ends.
 */
package com.quarinex.kidim.util;

import android.view.View;

/**
 * 连续双击监听器
 */
public abstract class DoubleClickListener implements View.OnClickListener{

    private static final int DOUBLE_CLICK_TIME = 300;

    private boolean waitDouble = true;


    @Override
    public void onClick(final View view) {
        // The delayed check finds waitDouble reset to true when a second click came first, so no
        // single click is reported then.
        if (waitDouble) {
            waitDouble = false;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!waitDouble){
                        waitDouble=true;
                        onSingleClick(view);
                    }
                }
            }, DOUBLE_CLICK_TIME);
        } else {
            waitDouble = true;
            onDoubleClick(view);
        }

    }

    public abstract void onDoubleClick(View view);

    public abstract void onSingleClick(View view);

}
