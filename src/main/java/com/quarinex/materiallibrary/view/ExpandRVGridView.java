package com.quarinex.materiallibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A grid that shows all its items at full height (for use inside a scrolling parent). */
public class ExpandRVGridView extends RecyclerView {
    public ExpandRVGridView(Context context) {
        super(context);
    }

    public ExpandRVGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
