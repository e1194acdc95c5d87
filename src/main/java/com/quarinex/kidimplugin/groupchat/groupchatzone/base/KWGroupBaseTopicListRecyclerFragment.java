package com.quarinex.kidimplugin.groupchat.groupchatzone.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSFeedEntry;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view.BBSCardItemView;

import java.util.List;

/**
 * A paged list of zone topics shown as topic cards. Pages follow each other by the time stamp of the last topic
 * loaded (getTimeStamp); the subclass sends the requests.
 */
public abstract class KWGroupBaseTopicListRecyclerFragment extends KWGroupRecyclerBaseFragment<KWGroupBBSFeedEntry> {

    @Override
    public int getLayoutId() {
        return R.layout.implugin_zone_topic_list_fragment;
    }

    @Override
    protected KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry> getListAdapter() {
        return new TopicAdapter(mContext);
    }

    /** Empty for the first page; for a later one the time stamp of the last topic in the list. */
    protected String getTimeStamp() {
        if (mCurrentPage == 0 || mAdapter == null) {
            return "";
        }
        List<KWGroupBBSFeedEntry> data = mAdapter.getData();
        if (data == null || data.isEmpty()) {
            return "";
        }
        String stamp = data.get(data.size() - 1).getTime_stamp();
        return stamp == null ? "" : stamp;
    }

    /** Empties the list (before it is loaded again with another filter). */
    public void clearDatas() {
        if (mAdapter != null) {
            mAdapter.clear(true);
        }
    }

    private class TopicAdapter extends KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry> {

        TopicAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            BBSCardItemView card = new BBSCardItemView(parent.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BBSCardItemView) holder.itemView).setData(mDatas.get(position), null);
        }
    }
}
