/*
 * WheelView subclass whose only change is supplying its own three shadow colours through
 * getSHADOWS_COLORS; each constructor passes straight to the parent.
 */
package com.lorlera.customapplication.modle.applymember.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlera.outcomm.zxing.wheelview.WheelView;

public class MedicalWheelView extends WheelView {
    /**
     * Returned as the same array instance, so changing its entries changes this view's shadows.
     */
    private int[] SHADOWS_COLORS = new int[]{-419430401, -855638017, -2130706433};
    public MedicalWheelView(Context context) {
        super(context);
    }
    public MedicalWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public MedicalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getSHADOWS_COLORS() {
        return SHADOWS_COLORS;
    }
}
