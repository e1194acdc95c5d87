/*
 * ViewGroup that positions nothing: onLayout is empty, so any added children are never laid out.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.content.Context;
import android.view.ViewGroup;

public class RkhyChildConsultTaskView extends ViewGroup {
    public RkhyChildConsultTaskView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
