/*
 * Turns a flat list of placeholder items into three view kinds, chosen by each item's class:
 * HeaderEntity gives a header, ItemEntity gives a row of tools, and anything else gives a footer.
 * Each row view is built once with five cells, and binding hides the cells past that row's tool
 * count. The set-tool flag switches every cell between launch mode and pick mode. In launch mode
 * the cell shows a badge, and a tap passes the tool's link to the listener. In pick mode it shows
 * a check mark, and a tap flips the tool's selected flag and redraws the whole list.
 */
package com.lorlera.customapplication.modle.tool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse.DailyToolItem;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

/**
 * The daily-tool list: per menu a header (its title beside a coloured bar), rows of up to five
 * tools (icon, name, badge count) and a footer. A tap opens the tool's link; in set-tool mode it
 * ticks or unticks the tool instead, and each tool shows whether it is ticked.
 */
public class DailyToolAdapter extends ItemAdapter<ItemPlaceHolder> {

    /**
     * Receives the tapped tool's link. It is optional; without one, taps in launch mode do
     * nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * The number of cells built into every row. bindRow walks the row's children rather than its
     * items, so a row holding more tools than this shows only its first five.
     */
    private static final int CELLS = 5;

    private final LayoutInflater mInflater;
    private OnItemClickListener mListener;
    private boolean isSetTool;

    public DailyToolAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The flag is read both at bind time and at tap time. After changing it, call
     * notifyDataSetChanged so cells already on screen switch their badge and check mark.
     */
    public void setSetTool(boolean setTool) {
        isSetTool = setTool;
    }

    @Override
    protected int onGetItemViewType(int position) {
        ItemPlaceHolder item = getItem(position);
        if (item instanceof DailyToolResponse.HeaderEntity) {
            return TYPE_HEADER;
        }
        // Anything that is neither a header nor a row, including null, gets the footer type.
        return item instanceof DailyToolResponse.ItemEntity ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(mInflater.inflate(R.layout.daily_tool_header, parent, false));
        } else if (viewType == TYPE_ITEM) {
            // The row's root must be a LinearLayout because of this cast. The cells are inflated
            // against the row so they take its layout params.
            LinearLayout row = (LinearLayout) mInflater.inflate(R.layout.daily_tool_row, parent, false);
            for (int i = 0; i < CELLS; i++) {
                row.addView(mInflater.inflate(R.layout.daily_tool_cell, row, false));
            }
            return new ViewHolder(row);
        }
        return new ViewHolder(mInflater.inflate(R.layout.daily_tool_footer, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        ItemPlaceHolder item = getItem(position);
        if (item instanceof DailyToolResponse.HeaderEntity) {
            DailyToolResponse.HeaderEntity header = (DailyToolResponse.HeaderEntity) item;
            // The bar colour is whatever colour int the header entity supplies. Footers get no
            // binding at all.
            holder.itemView.findViewById(R.id.header_bar).setBackgroundColor(header.getRanColor());
            ((TextView) holder.itemView.findViewById(R.id.header_title)).setText(header.getTitle());
        } else if (item instanceof DailyToolResponse.ItemEntity) {
            bindRow((LinearLayout) holder.itemView, ((DailyToolResponse.ItemEntity) item).getItems());
        }
    }

    private void bindRow(LinearLayout row, List<DailyToolItem> items) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (i >= items.size()) {
                // cells past the row's tools keep their space but show nothing
                cell.setVisibility(View.INVISIBLE);
                // Clearing the listener stops a recycled row from still launching a tool it no
                // longer shows. For example, with three tools, cells 3 and 4 become invisible and
                // untappable.
                cell.setOnClickListener(null);
                continue;
            }
            final DailyToolItem tool = items.get(i);
            cell.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(tool.getImageUrl(), (ImageView) cell.findViewById(R.id.tool_icon));
            ((TextView) cell.findViewById(R.id.tool_name)).setText(tool.getName());
            TextView num = cell.findViewById(R.id.tool_num);
            // Badges show only in launch mode and only for positive counts. For example, 7 shows
            // "7", 99 shows "99", and 150 shows "99+".
            if (!isSetTool && tool.getNum() > 0) {
                num.setText(tool.getNum() > 99 ? "99+" : String.valueOf(tool.getNum()));
                num.setVisibility(View.VISIBLE);
            } else {
                num.setVisibility(View.GONE);
            }
            ImageView check = cell.findViewById(R.id.tool_check);
            check.setVisibility(isSetTool ? View.VISIBLE : View.GONE);
            // The selected state is set in both modes, so the check mark is correct whenever
            // set-tool mode makes it visible.
            check.setSelected(tool.isSelected());
            // A new listener on each bind captures this row's tool, so a recycled cell acts on the
            // tool it now shows.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSetTool) {
                        // The pick is stored on the tool object itself, so it lives in the
                        // adapter's data. Redrawing the list rebinds every check mark to match.
                        tool.setSelected(!tool.isSelected());
                        notifyDataSetChanged();
                    } else if (mListener != null) {
                        mListener.onItemClick(tool.getLink());
                    }
                }
            });
        }
    }
}
