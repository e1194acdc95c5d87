/*
 * Builds a horizontal strip of tappable text entries inside a focusable PopupWindow and shows it
 * so that the strip's bottom centre sits at a given screen point. The Builder collects the
 * context, the anchor container, the point, the entries and the listener. create() makes one white
 * TextView per entry and wires each tap to close the popup and then report the entry's text and
 * index. It also wires the popup's dismissal to the listener's dismiss(). The strip is measured
 * before it is shown because its offset from the point depends on its size.
 */
package com.quarinex.kidim.ui.view.tipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark strip of menu entries shown above a point of the screen (a long-pressed message): a tap
 * on an entry reports its text and index and closes the strip; a tap elsewhere closes it too.
 */
public class TipView extends LinearLayout {

    /**
     * dismiss() is wired to the popup's own dismissal, so it is reported for every way the strip
     * closes, a tap on an entry included.
     */
    public interface OnItemClickListener {
        void onItemClick(String text, int index);

        void dismiss();
    }

    /**
     * The constructor is private, so a strip is made only through Builder.create(). The 8 dp
     * corner radius is turned into pixels by the screen density, e.g. 24 px at density 3.
     */
    private TipView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public static class Builder {
        private final Context mContext;
        private final ViewGroup mContainer;
        private final int mX;
        private final int mY;
        private final List<TipItem> mItems = new ArrayList<>();
        private OnItemClickListener mListener;

        /** x, y: the point on the screen the strip's bottom centre points at. */
        public Builder(Context context, ViewGroup container, int x, int y) {
            mContext = context;
            mContainer = container;
            mX = x;
            mY = y;
        }

        public Builder addItems(List<TipItem> items) {
            mItems.addAll(items);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public TipView create() {
            final TipView tipView = new TipView(mContext);
            // The popup is sized to the strip's content; the true argument makes it focusable.
            final PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Gives 10 dp of padding on every side of an entry, e.g. 30 px at density 3.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            for (int i = 0; i < mItems.size(); i++) {
                // Final copies of the loop index and the text are captured by the entry's click
                // listener, so each entry reports its own position.
                final int index = i;
                final String text = mItems.get(i).getTitle();
                TextView item = new TextView(mContext);
                item.setText(text);
                item.setTextColor(Color.WHITE);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed first and the listener is told second.
                        popup.dismiss();
                        if (mListener != null) {
                            mListener.onItemClick(text, index);
                        }
                    }
                });
                tipView.addView(item);
            }
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mListener != null) {
                        mListener.dismiss();
                    }
                }
            });
            // UNSPECIFIED lets the strip take its natural size. Without this call the measured
            // width and height would be 0, and the strip's top-left corner would land on the
            // point.
            tipView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // For example, a point at (540, 1200) and a strip of 300 x 100 px put the strip's
            // top-left corner at (390, 1100).
            popup.showAtLocation(mContainer, Gravity.NO_GRAVITY,
                    mX - tipView.getMeasuredWidth() / 2, mY - tipView.getMeasuredHeight());
            // The returned view is already showing. The builder keeps no hold on its popup, so the
            // strip is closed only by taps.
            return tipView;
        }
    }
}
