/*
 * Text view that folds its text to a set number of lines and can be toggled to show all of them.
 * Each measure pass records the full line count, limits the lines according to the expanded flag,
 * and reports both counts to an optional listener. expand and collapse change the limit and notify
 * the same listener.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.component.view.font.TypeFaceTextView;

/**
 * 可展开折叠的TextView
 */

public class ExpandableTextView extends TypeFaceTextView {
    public int collapseLines = 3;// TextView折叠时的行数


    public static final int COLLAPSE_LINES = 3;
    public static final int EXPANDER_MAX_LINES = Integer.MAX_VALUE;

    private int mRealLineCount;
    private boolean mExpanded = false;

    private OnMeasureLineCountListener mOnMeasureLineCountListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = getLineCount();
        // A count equal to collapseLines is not recorded, so an earlier larger count survives a
        // pass where exactly that many lines show.
        if (lineCount != collapseLines){
            mRealLineCount = lineCount;
        }
        // Only text longer than collapseLines gets a limit, and it is then measured again so the
        // height matches; e.g. 7 lines with collapseLines 3, not expanded, is remeasured with a
        // 3-line limit while the real count 7 is reported.
        if( lineCount > collapseLines){
            if(mExpanded){
                setMaxLines(ExpandableTextView.EXPANDER_MAX_LINES);
            }else{
                setMaxLines(collapseLines);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        if(mOnMeasureLineCountListener != null){
            mOnMeasureLineCountListener.onMeasureLineCount(this, mExpanded, mRealLineCount, getLineCount());
        }
    }


    public void expandOrCollapse() {
        if (mExpanded) {
            collapse();

        } else {
            expand();
        }
    }

    public void expand() {
        mExpanded = true;
        setMaxLines(ExpandableTextView.EXPANDER_MAX_LINES);
        if(mOnMeasureLineCountListener != null){
            mOnMeasureLineCountListener.onExpandOrCollapse(mExpanded);
        }
    }

    public void collapse() {
        mExpanded = false;
        setMaxLines(collapseLines);
        if(mOnMeasureLineCountListener != null){
            mOnMeasureLineCountListener.onExpandOrCollapse(mExpanded);
        }

    }

    public int getCollapseLines() {
        return collapseLines;
    }

    public void setCollapseLines(int collapseLines) {
        this.collapseLines = collapseLines;
    }

    /**
     * Only sets the flag, with no line limit change and no callback; onMeasure applies it on the
     * next pass.
     */
    public void setExpanded( boolean expanded){
        this.mExpanded = expanded;
    }

    public ExpandableTextView setOnMeasureLineCountListener(OnMeasureLineCountListener onMeasureLineCountListener){
        this.mOnMeasureLineCountListener = onMeasureLineCountListener;
        return this;
    }
    public interface OnMeasureLineCountListener {
        void onMeasureLineCount(ExpandableTextView textView, boolean expanded, int realLineCount, int displayLineCount);
        void onExpandOrCollapse(boolean expanded);
    }


}
