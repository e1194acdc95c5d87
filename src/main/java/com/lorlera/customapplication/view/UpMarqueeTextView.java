package com.lorlera.customapplication.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app shell's name for the notice line that rolls its text up: the component's UpMarqueeTextView.
 */
public class UpMarqueeTextView extends com.quarinex.component.view.UpMarqueeTextView {

    public UpMarqueeTextView(Context context) {
        super(context);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
