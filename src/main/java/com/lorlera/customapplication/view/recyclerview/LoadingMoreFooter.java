/*
 * Footer view for LoadMoreRecyclerView that inflates the shared footer layout into itself and
 * switches its text and decorations by state. Each constructor runs initView, which caches the
 * text view and the four line and dot views that setState later toggles, so setState relies on the
 * layout holding those ids.
 */
package com.lorlera.customapplication.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;

public class LoadingMoreFooter extends LinearLayout {

    /**
     * State codes passed in by LoadMoreRecyclerView through setFooterViewState; setState leaves
     * the view unchanged for any other value.
     */
    public final static int STATE_LAODING = 0;
    public final static int STATE_COMPLETE = 1;
    public final static int STATE_NOMORE = 2;



    private View leftLine;
    private View leftDot;
    private View rightLine;
    private View rightDot;

    private TextView mText;
    private Context mContext;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext =context;
        setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as parent attaches the layout's views as children of this footer.
        View loadingMoreStateView = inflater.inflate(R.layout.ren_dan_recycler_view_footer, this);
        mText = (TextView) loadingMoreStateView.findViewById(R.id.tv_tips);

        leftLine = loadingMoreStateView.findViewById(R.id.left_line);
        leftDot = loadingMoreStateView.findViewById(R.id.left_dot);
        rightLine = loadingMoreStateView.findViewById(R.id.right_line);
        rightDot = loadingMoreStateView.findViewById(R.id.right_dot);

    }

    public void setState(int state) {
        switch (state) {
            case STATE_LAODING:
                mText.setText(mContext.getText(R.string.loading_more));
                setVisibility(VISIBLE);
                // Decorations are made INVISIBLE rather than GONE, so they keep their space while
                // hidden.
                leftLine.setVisibility(INVISIBLE);
                leftDot.setVisibility(INVISIBLE);
                rightLine.setVisibility(INVISIBLE);
                rightDot.setVisibility(INVISIBLE);
                break;
            case STATE_COMPLETE:
                // The complete state resets the text to the loading message but hides the whole
                // footer with GONE, so it takes no space until another state makes it visible
                // again.
                mText.setText(mContext.getText(R.string.loading_more));
                //隐藏
                setVisibility(GONE);
                break;
            case STATE_NOMORE:
                mText.setText(mContext.getText(R.string.ren_dan_no_more_data));
                setVisibility(VISIBLE);
                leftLine.setVisibility(VISIBLE);
                leftDot.setVisibility(VISIBLE);
                rightLine.setVisibility(VISIBLE);
                rightDot.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

}
