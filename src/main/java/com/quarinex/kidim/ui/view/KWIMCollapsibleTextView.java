/*
 * Shows a text folded to a fixed number of lines with an expand link that appears only when the
 * folded text is cut off. setText sets the folded or unfolded state per message, and a posted
 * check after layout decides whether the link shows. Tapping the link unfolds the text, hides the
 * link and calls the delegate so the caller can store the unfolded state and pass it back on the
 * next setText.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;

/**
 * A long text message shown folded to COLLAPSED_LINES lines with an "expand" link below it; the
 * link unfolds it for good and tells the delegate, which keeps the state on the message.
 */
public class KWIMCollapsibleTextView extends LinearLayout {

    public interface CollapsibleDelegate {
        void onExpend();
    }

    /**
     * Folded height: a text that needs 12 lines shows 8 with an ellipsis, and the link appears.
     */
    private static final int COLLAPSED_LINES = 8;

    private final TextView mTvDesc;
    private final TextView mTvExpand;
    private CollapsibleDelegate mDelegate;
    private boolean mExpended;

    public KWIMCollapsibleTextView(Context context) {
        this(context, null);
    }

    public KWIMCollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The inner text view is built from the same attributes so XML text styling reaches it;
        // its id is cleared so it does not take the id meant for this outer view.
        mTvDesc = new TextView(context, attrs);
        mTvDesc.setId(View.NO_ID);
        mTvDesc.setEllipsize(android.text.TextUtils.TruncateAt.END);
        mTvExpand = new TextView(context);
        mTvExpand.setText(R.string.im_text_expand);
        mTvExpand.setVisibility(GONE);
        addView(mTvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTvExpand, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the state here keeps a pending posted check from showing the link
                // again.
                mExpended = true;
                mTvDesc.setMaxLines(Integer.MAX_VALUE);
                mTvExpand.setVisibility(GONE);
                if (mDelegate != null) {
                    mDelegate.onExpend();
                }
            }
        });
    }

    public TextView getTvDesc() {
        return mTvDesc;
    }

    public void setCollapsibleDelegate(CollapsibleDelegate delegate) {
        mDelegate = delegate;
    }

    public void setText(boolean expended, CharSequence text) {
        mExpended = expended;
        // The line limit is set before the text so the new text is laid out at the right height.
        mTvDesc.setMaxLines(expended ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mTvDesc.setText(text);
        // The link is hidden first because a reused view may still show it from an earlier
        // message.
        mTvExpand.setVisibility(GONE);
        if (!expended) {
            // The layout only exists after the text view has been measured, so the check runs in a
            // posted task.
            mTvDesc.post(new Runnable() {
                @Override
                public void run() {
                    // The link shows only when the text does not fit in the folded lines.
                    android.text.Layout layout = mTvDesc.getLayout();
                    // If the text was unfolded, or setText(true) was called, before this runs, the
                    // link stays hidden. An ellipsis on the last shown line means the text did not
                    // fit.
                    if (!mExpended && layout != null && layout.getLineCount() > 0
                            && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                        mTvExpand.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }
}
