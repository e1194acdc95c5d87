/*
 * Shows a back-to-top button over a list. setRecyclerView hides the button, wires its tap to jump
 * to the first row, and adds a scroll listener that shows it only while the first visible row is
 * at or past showAfter.
 */
package com.quarinex.kidim.ui.ktailnoticemsg.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A button over a list that shows once the list has scrolled past its first showAfter rows and
 * takes the list back to its top when tapped.
 */
public class BackToTopView extends AppCompatImageView {

    public BackToTopView(Context context) {
        super(context);
    }

    public BackToTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another scroll listener, so it is meant to be called once per list. With
     * showAfter 10, the button shows when row 10 is first on screen and hides again at row 9.
     */
    public void setRecyclerView(final RecyclerView recyclerView, final int showAfter) {
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump is immediate, not animated, and the button hides right away instead of
                // waiting for the next scroll report.
                recyclerView.scrollToPosition(0);
                setVisibility(GONE);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                // Only a LinearLayoutManager or a subclass of it is checked; with any other
                // manager the button never shows.
                if (manager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    setVisibility(first >= showAfter ? VISIBLE : GONE);
                }
            }
        });
    }
}
