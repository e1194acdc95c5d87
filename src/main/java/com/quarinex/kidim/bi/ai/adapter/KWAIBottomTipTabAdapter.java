/*
 * Shows the CMS hot-keys as a list at the bottom of the AI chat. Tapping an item tags it with
 * source 200103 and posts it on the event bus, where KWIMAIChatActivity sends its title as a
 * message. Only the first item shows the tip view.
 */
package com.quarinex.kidim.bi.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.ai.module.AIActionCmsResponse;

import java.util.List;

public class KWAIBottomTipTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Upper bound on split_tab_num.
     */
    private final int MAX_TAB_NUM = 5000;
    /**
     * Returned as the view type for every position, so all rows share one type. It is the list
     * size clamped to 1..5000; for example, 3 hot-keys give type 3 and an empty list gives 1.
     */
    private int split_tab_num = 1;//可是tab的数目
    private List<AIActionCmsResponse.HotKeyBean> mHotKeyBeanList;

    public KWAIBottomTipTabAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IMMsgTabViewViewHolder(mInflater.inflate(R.layout.chat_ai_eat_item, parent, false));
    }

    /**
     * 刷新底部的热词
     */
    public void kwRefreshHotItems(List<AIActionCmsResponse.HotKeyBean> hotKeyBeanList) {
        mHotKeyBeanList = hotKeyBeanList;
        if (mHotKeyBeanList != null) {
            split_tab_num = mHotKeyBeanList.size();
        }
        if (split_tab_num < 1) {
            split_tab_num = 1;
        } else if (split_tab_num > MAX_TAB_NUM) {
            split_tab_num = MAX_TAB_NUM;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof IMMsgTabViewViewHolder) {
            IMMsgTabViewViewHolder currentHolder = (IMMsgTabViewViewHolder) holder;
            currentHolder.bindView(getItem(position), position);
        }

    }

    private AIActionCmsResponse.HotKeyBean getItem(int position) {
        if (mHotKeyBeanList == null) {
            return null;
        }
        return mHotKeyBeanList.get(position);
    }

    @Override
    public int getItemCount() {
        return mHotKeyBeanList == null ? 0 : mHotKeyBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return split_tab_num;
    }


    public class IMMsgTabViewViewHolder extends RecyclerView.ViewHolder {

        private TextView tvShow;
        private TextView tvTip;

        public IMMsgTabViewViewHolder(View itemView) {
            super(itemView);
            tvShow = (TextView) itemView.findViewById(R.id.chat_tv_msg);
            tvTip = (TextView) itemView.findViewById(R.id.tv_kidim_bottom_tip);
        }

        /**
         * The tip view is visible only at position 0, and is hidden again on every other bind so
         * that recycled rows do not keep it.
         */
        public void bindView(final AIActionCmsResponse.HotKeyBean hotKeyBean, int position) {
            tvShow.setText(hotKeyBean.getTitle());
            tvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotKeyBean != null) {
                        // Source 200103 is used by the activity's click tracking for this hot-key.
                        hotKeyBean.setAiSource(200103);
                        Events.post(hotKeyBean);
                    }
                }
            });
            if (position == 0) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
        }
    }

}
