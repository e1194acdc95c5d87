/*
 * Fills the "mine" page list from CMS JSON cached in shared preferences. updateMineCMSData parses
 * that JSON with fastjson, turns its functions into MineObj rows through MineObjFactory and swaps
 * them into the adapter's list. Each row is inflated from mine_item into a MineItemViewHolder that
 * is given the adapter's context. Binding passes the row at that position to the holder's
 * fillData.
 */
package com.lorlera.customapplication.modle.main.adapter;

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
import com.lorlera.customapplication.modle.main.view.MineItemViewHolder;
import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.modle.mine.vdm.MineObjFactory;
import com.lorlera.customapplication.modle.monitor.bean.MineObj;
import com.lorlera.customapplication.modle.rkhy.view.FillMineDataView;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面adapter
 */
public class MineFragmentAdapter extends RecyclerView.Adapter<FillMineDataView> {

    /**
     * These are the rows on screen; updateMineCMSData refills this same list in place rather than
     * assigning a new one.
     */
    private List<MineObj> mineObjList = new ArrayList<>();
    Context mContext;

    public MineFragmentAdapter(Context context) {
        this.mContext = context;
    }

    //更新我的页面的cms数据
    public void updateMineCMSData() {
        try {
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
            String cmsInfo = sharePreferenceUtil.getMineCMSInfo();
            LogUtils.i("cmsInfo" + cmsInfo);
            // With nothing cached, the current rows stay as they are and no refresh is signalled.
            if (TextUtils.isEmpty(cmsInfo)) {
                return;
            }

            MineInfoResponse mineResponse = JSON.parseObject(cmsInfo, MineInfoResponse.class);
            List<MineObj> newObjList = MineObjFactory.generateHomeObjList(mineResponse.getData().getFunctions());
            // The list is cleared only after parsing and row building have both succeeded. So
            // malformed JSON, or a reply without data, throws first and leaves the old rows
            // intact.
            mineObjList.clear();
            mineObjList.addAll(newObjList);
        } catch (Exception e) {
            // Returning here skips notifyDataSetChanged, so a failed update leaves the screen
            // unchanged.
            LogUtils.e(MineFragmentAdapter.class.getName(), e);
            return;
        }

        notifyDataSetChanged(); //更新数据
    }

    @Override
    public FillMineDataView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mine_item, viewGroup, false);
        // The holder keeps this context and later casts it to Activity when an entry is tapped, so
        // the adapter must be built with an Activity.
        return new MineItemViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(FillMineDataView fillMineDataView, int position) {
        fillMineDataView.fillData(mineObjList.get(position));
    }

    @Override
    public int getItemCount() {
        return mineObjList == null ? 0 : mineObjList.size();
    }
}
