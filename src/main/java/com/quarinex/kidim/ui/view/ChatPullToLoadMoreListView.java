package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A message list that loads older rows when the user scrolls up to its top: a loading row shows
 * above the list and the listener fetches more; onRefreshComplete(offset) hides the row and keeps
 * the row that was first before the load on screen, offset pixels below the top.
 */
public class ChatPullToLoadMoreListView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onPullDownLoadMore();
    }

    private final ProgressBar mHeader;
    private final ListView mListView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mLoading;
    private boolean mUserScrolling;
    private int mCountBeforeLoad;

    public ChatPullToLoadMoreListView(Context context) {
        this(context, null);
    }

    public ChatPullToLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new ProgressBar(context);
        mHeader.setVisibility(GONE);
        LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mHeader, headerParams);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setOnScrollListener(this);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mUserScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mUserScrolling || mLoading || mOnRefreshListener == null || totalItemCount == 0 || firstVisibleItem != 0) {
            return;
        }
        View first = view.getChildAt(0);
        if (first != null && first.getTop() >= view.getPaddingTop()) {
            startLoad();
        }
    }

    private void startLoad() {
        mLoading = true;
        mCountBeforeLoad = mListView.getAdapter() == null ? 0 : mListView.getAdapter().getCount();
        mHeader.setVisibility(VISIBLE);
        mOnRefreshListener.onPullDownLoadMore();
    }

    /** Ends a load; offset is the distance in pixels kept above the row that was first before it. */
    public void onRefreshComplete(int offset) {
        mHeader.setVisibility(GONE);
        if (mLoading && mListView.getAdapter() != null) {
            int added = mListView.getAdapter().getCount() - mCountBeforeLoad;
            if (added > 0) {
                mListView.setSelectionFromTop(added, offset);
            }
        }
        mLoading = false;
    }
}
