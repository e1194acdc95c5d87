/*
 * Feeds a RecyclerView with menu rows rebuilt from the menu JSON cached in SharePreferenceUtil.
 * reLoadRkMenuData parses that cache, turns the first function group's items into IndexObj rows
 * through RkhyItemViewModule, swaps them into the list and notifies. Each row is inflated from
 * index_top_item and filled by RkItemViewHolder.
 */
package com.lorlera.customapplication.modle.rkhy.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;
import com.lorlera.customapplication.modle.rkhy.model.RkhyItemViewModule;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.modle.rkhy.view.FillDataView;
import com.lorlera.customapplication.modle.rkhy.view.RkItemViewHolder;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RkMenuAdapter extends RecyclerView.Adapter<FillDataView> {

    /**
     * Filled in place by reLoadRkMenuData and never reassigned in this class.
     */
    private List<IndexObj> indexObjList = new ArrayList<IndexObj>();
    Context mContext;

    public RkMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * 重新加载菜单数据
     */
    public void reLoadRkMenuData() {
        try {
            String rkMenuData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getRkMenuData();

            // With no cache the current rows stay and the notify is skipped.
            if(TextUtils.isEmpty(rkMenuData)){
                return;
            }

            RkhyMenuResponse rkhyMenuResponse = JSON.parseObject(rkMenuData, RkhyMenuResponse.class);
            // Only the first function group is shown. The new list is built before clearing, so a
            // parse error or an empty group list throws before the old rows are touched.
            List<IndexObj> newObjList = new ArrayList<IndexObj>(RkhyItemViewModule.generateTopObjList(rkhyMenuResponse.getData().getFunctions().get(0).getItems()));
            indexObjList.clear();
            indexObjList.addAll(newObjList);
        } catch (Throwable t) {
            LogUtils.e(RkMenuAdapter.class.getName(), t);
            // Returning skips notifyDataSetChanged, so the old rows stay on screen.
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public FillDataView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_top_item, parent, false);
        return new RkItemViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(FillDataView holder, int position) {
        holder.fillData(indexObjList.get(position));
    }

    @Override
    public int getItemCount() {
        return indexObjList == null ? 0 : indexObjList.size();
    }


}
