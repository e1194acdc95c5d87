/*
 * Leaves a vertical gap of the given pixel height below each item in a RecyclerView except the
 * last one, by setting the bottom offset of each item. onDraw only calls the default, so the gap
 * shows the background.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RkhyVerticalItemDecoration extends RecyclerView.ItemDecoration{

    private int height;

    public RkhyVerticalItemDecoration(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The last adapter position gets no bottom offset, so no trailing gap appears after the
        // list.
        if (position != parent.getLayoutManager().getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
