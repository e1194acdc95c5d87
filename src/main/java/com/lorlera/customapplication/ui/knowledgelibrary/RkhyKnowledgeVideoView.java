/*
 * Frame layout that only passes its code and XML constructors to FrameLayout, adding no layout or
 * drawing behavior of its own.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RkhyKnowledgeVideoView extends FrameLayout {
    public RkhyKnowledgeVideoView(@NonNull Context context) {
        super(context);
    }

    public RkhyKnowledgeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initVideo() {
    }
}
