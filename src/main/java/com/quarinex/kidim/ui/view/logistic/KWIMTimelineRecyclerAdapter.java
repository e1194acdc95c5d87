/*
 * Builds a vertical timeline list whose rows are laid out in code, not from XML. The constructor
 * copies the rows and can sort them by id. onCreateViewHolder builds a row with a 20 dp axis
 * column holding a line and a dot, and a text column holding title and date; the holder keeps
 * those four views. onBindViewHolder sets texts, colours, dot size and image, and places the line
 * below the dot, hiding it on the last row.
 */
package com.quarinex.kidim.ui.view.logistic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A vertical timeline: each row has its dot with the line running down to the next row, and its
 * text over its date. orderTheList puts the rows in the order of their ids first.
 */
public class KWIMTimelineRecyclerAdapter extends RecyclerView.Adapter<KWIMTimelineRecyclerAdapter.RowHolder> {

    private final Context mContext;
    private final List<KWIMTimelineRow> mRows;

    /**
     * The rows are copied, so later changes to the caller's list do not reach the adapter; null
     * gives an empty timeline.
     */
    public KWIMTimelineRecyclerAdapter(Context context, int resource, ArrayList<KWIMTimelineRow> rows, boolean orderTheList) {
        mContext = context;
        mRows = rows == null ? new ArrayList<KWIMTimelineRow>() : new ArrayList<>(rows);
        if (orderTheList) {
            // Ascending by id; Collections.sort keeps rows with equal ids in their given order.
            Collections.sort(mRows, new Comparator<KWIMTimelineRow>() {
                @Override
                public int compare(KWIMTimelineRow a, KWIMTimelineRow b) {
                    // Integer.compare avoids the overflow that subtracting two ids could cause.
                    return Integer.compare(a.getId(), b.getId());
                }
            });
        }
    }

    /**
     * Converts dp to pixels, rounded to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout axis = new FrameLayout(mContext);
        View line = new View(mContext);
        ImageView dot = new ImageView(mContext);
        axis.addView(line);
        axis.addView(dot);
        // The axis spans the full row height so its line can reach the row's bottom edge.
        row.addView(axis, new LinearLayout.LayoutParams(dp(20), ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding adds the gap between rows, which the line runs through.
        texts.setPadding(dp(8), 0, 0, dp(12));
        TextView title = new TextView(mContext);
        TextView date = new TextView(mContext);
        texts.addView(title);
        texts.addView(date);
        // Zero width with weight 1 gives the texts all width left beside the axis.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new RowHolder(row, line, dot, title, date);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        KWIMTimelineRow row = mRows.get(position);
        holder.title.setText(row.getTitle());
        holder.title.setTextColor(row.getTitleColor());
        holder.date.setText(row.getDate());
        holder.date.setTextColor(row.getDateColor());
        // The dot takes the larger of the two sizes: an image size of 12 and a background size of
        // 16 give a 16 dp dot.
        int dotSize = dp(Math.max(row.getImageSize(), row.getBackgroundSize()));
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        holder.dot.setLayoutParams(dotParams);
        holder.dot.setImageBitmap(row.getImage());
        // The last row has no line below its dot.
        boolean last = position == mRows.size() - 1;
        // The line is at least 1 px wide, so a size of 0 still draws a thin line.
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(Math.max(1, dp(row.getBellowLineSize())),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        // The top margin starts the line just below the dot, so it runs from this dot to the row's
        // bottom and meets the next row.
        lineParams.topMargin = dotSize;
        holder.line.setLayoutParams(lineParams);
        holder.line.setBackgroundColor(row.getBellowLineColor());
        // Visibility is set both ways because a holder reused from the last row would otherwise
        // keep its line hidden.
        holder.line.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final View line;
        final ImageView dot;
        final TextView title;
        final TextView date;

        RowHolder(View itemView, View line, ImageView dot, TextView title, TextView date) {
            super(itemView);
            this.line = line;
            this.dot = dot;
            this.title = title;
            this.date = date;
        }
    }
}
