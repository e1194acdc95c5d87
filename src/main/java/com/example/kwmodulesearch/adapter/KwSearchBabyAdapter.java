/*
 * Shows the user's children as selectable entries plus an add entry, in one list. getItemViewType
 * picks BabyHolder or EmptyHolder from each BabyInfo's isAdd flag. BabyHolder highlights the child
 * whose bid matches the selected one, and a tap sends ISearchBabyView.babySelect either that child
 * or null. EmptyHolder opens login or the add screen. Both holders send a tracking event that
 * carries the current search keyword when one is set.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.KwSearchSingIeIntance;
import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.model.BabyInfo;
import com.example.kwmodulesearch.mvp.ISearchBabyView;
import com.example.kwmodulesearch.util.BabyUtil;
import com.example.kwmodulesearch.util.SearchUtil;
import com.example.kwmodulesearch.util.TrackUtil;
import com.quarinex.component.base.ItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KwSearchBabyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Child chosen when the data was set, compared by bid in BabyHolder.bindView; only setData
     * writes this field.
     */
    private BabyInfo select;
    private List<BabyInfo> babyList;
    private ISearchBabyView iSearchBabyView;
    public KwSearchBabyAdapter(Context context, BabyInfo select, List<BabyInfo> babyInfos, ISearchBabyView iSearchBabyView) {
        mContext = context;
        this.iSearchBabyView = iSearchBabyView;
        setData(select,babyInfos);
    }

    /**
     * Replaces both values without calling notifyDataSetChanged itself.
     */
    public void setData(BabyInfo select, List<BabyInfo> babyInfos) {
        this.select = select;
        this.babyList = babyInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // 1: baby item, 2: add item
        return babyList.get(position).isAdd()?2:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.kwsearch_baby_item, viewGroup, false);
            return new BabyHolder(view,iSearchBabyView);

        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.kwsearch_baby_empty_item, viewGroup, false);
            return new EmptyHolder(view,iSearchBabyView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // EmptyHolder gets the whole list so that a tap can pass every child on to the add screen.
        if (holder instanceof BabyHolder) {
            ((BabyHolder)holder).bindView(babyList.get(position),select);
        }else if (holder instanceof EmptyHolder){
            ((EmptyHolder)holder).bindView (babyList);
        }
    }

    @Override
    public int getItemCount() {
        return babyList.size();
    }

    public BabyInfo getSelect() {
        return select;
    }

    private static class BabyHolder extends ItemAdapter.ViewHolder implements View.OnClickListener{

        private TextView mTvBabyInfo;
        private BabyInfo babyInfo;
        private ISearchBabyView iSearchBabyView;

        BabyHolder(View itemView, ISearchBabyView iSearchBabyView) {
            super(itemView);
            this.iSearchBabyView = iSearchBabyView;
            mTvBabyInfo = itemView.findViewById(R.id.baby_info);
            mTvBabyInfo.setOnClickListener(this);
        }

        /**
         * A null target leaves the entry unselected; otherwise it is selected only when the bids
         * are equal, and TextUtils.equals also treats two null bids as equal.
         */
        public void bindView(BabyInfo babyInfo, BabyInfo targetInfo) {
            if (targetInfo == null) {
                mTvBabyInfo.setSelected(false);
            }else {
                if (TextUtils.equals(targetInfo.getBid(),babyInfo.getBid())) {
                    mTvBabyInfo.setSelected(true);
                }else {
                    mTvBabyInfo.setSelected(false);
                }
            }
            this.babyInfo = babyInfo;
            BabyUtil.setBabyInfoText(babyInfo, mTvBabyInfo);
        }

        @Override
        public void onClick(View v) {
            // The view's selected state decides the toggle: tapping a highlighted entry clears the
            // choice with null, and tapping any other entry chooses it.
            if (v.getId() == R.id.baby_info) {
                if (v.isSelected()) {
                    iSearchBabyView.babySelect(null);
                    v.setSelected(false);
                }else {
                    iSearchBabyView.babySelect(babyInfo);
                    v.setSelected(true);
                }
                //200390	儿童适龄	儿童适龄	列表	细分事件：儿童适龄选择点击
                Map<String,String> splunkParams = new HashMap<>();
                // The keyword is added only when the singleton exists and holds a non-empty
                // keyword, so the event may carry no parameters at all; the if guards just the
                // next statement.
                if (KwSearchSingIeIntance.getInstance()!=null && !TextUtils.isEmpty(KwSearchSingIeIntance.getInstance().getKewWord()))
                splunkParams.put("keyword",KwSearchSingIeIntance.getInstance().getKewWord());
                TrackUtil.INSTANCE.postResultClickEventId("200390",splunkParams);
            }
        }
    }

    private static class EmptyHolder extends ItemAdapter.ViewHolder implements View.OnClickListener {
        private ISearchBabyView iSearchBabyView;
        private List<BabyInfo> babyList;

        EmptyHolder(View itemView, ISearchBabyView iSearchBabyView) {
            super(itemView);
            this.iSearchBabyView = iSearchBabyView;
            itemView.setOnClickListener(this);
        }

        void bindView(List<BabyInfo> babyInfos) {
            this.babyList = babyInfos;
        }

        @Override
        public void onClick(View v) {
            // Signed-out users get openLogin(117) instead of the add screen.
            if (!SearchUtil.isLogin()) {
                iSearchBabyView.openLogin(117);
            }else {
                // Passes a new ArrayList holding the bound children, so the receiver gets its own
                // list rather than the adapter's.
                ArrayList<BabyInfo> babies = new ArrayList<>(babyList);
                iSearchBabyView.openBabyAdd(babies);
            }
            //200388	儿童适龄	更多点击
            HashMap<String,String> splunkParams = new HashMap<>();
            if (KwSearchSingIeIntance.getInstance()!=null && !TextUtils.isEmpty(KwSearchSingIeIntance.getInstance().getKewWord()))
            splunkParams.put("keyword",KwSearchSingIeIntance.getInstance().getKewWord());
            TrackUtil.postResultClickEventId("200388",splunkParams);
        }
    }
}
