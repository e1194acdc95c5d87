/*
 * Feeds a `RecyclerView` from the home menu JSON cached in shared preferences. `updateHomeCMSData`
 * parses that JSON into a list that begins with a head object, followed by the objects
 * `HomeObjFactory` builds from the menu's functions. `getItemViewType` maps each object's class to
 * a view type, and `onCreateViewHolder` uses that type to inflate the matching layout and holder.
 * Binding hands the object at each position to the holder's `fillData`. The list is rebuilt only
 * when the cached string differs from the last one applied, and `notifyDataSetChanged` is called
 * only after a successful rebuild.
 */
package com.lorlera.customapplication.modle.home.adapter;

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
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.home.vdm.HomeItemObj;
import com.lorlera.customapplication.modle.home.vdm.HomeItemTitleObj;
import com.lorlera.customapplication.modle.home.vdm.HomeObjFactory;
import com.lorlera.customapplication.modle.home.vdm.HomeViewType;
import com.lorlera.customapplication.modle.home.view.HomeHeadViewHolder;
import com.lorlera.customapplication.modle.home.view.HomeItemTitleViewHolder;
import com.lorlera.customapplication.modle.home.view.HomeItemViewHolder;
import com.lorlera.customapplication.modle.monitor.bean.HeadObj;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;
import com.lorlera.customapplication.modle.rkhy.view.FillDataView;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends RecyclerView.Adapter<FillDataView> {

    /**
     * Only ITEM holders receive this listener, and they read it when they are created, so it must
     * be set before the first layout.
     */
    private HomeItemViewHolder.OnItemClickListener mListener;

    /**
     * Holds the cached string most recently accepted for rebuilding. It starts empty, so the first
     * non-empty cache value is always applied.
     */
    private String lastHomeMenuInfo = "";


    /**
     * This list object is cleared and refilled in place rather than replaced.
     */
    private List<IndexObj> indexObjList = new ArrayList<>();

    Context mContext;

    public HomeFragmentAdapter(Context context) {
        mContext = context;
    }

    public void setListener(HomeItemViewHolder.OnItemClickListener listener) {
        mListener = listener;
    }

    public void updateHomeCMSData() {
        try {
            SharePreferenceUtil shareP = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
            String infoStr = shareP.getHomeMenuInfo();

            // If the cache is empty or identical to the last applied value, the method returns
            // without notifying, so the list keeps showing its current items.
            if (TextUtils.isEmpty(infoStr) || TextUtils.equals(infoStr, lastHomeMenuInfo)) {
                LogUtils.i("没有变化，不刷新");
                return;
            }
            // The string is recorded before parsing, so a value that fails to parse is not tried
            // again until the cache content changes.
            lastHomeMenuInfo = infoStr;

            HomeMenuResponse homeMenuResponse = JSON.parseObject(infoStr, HomeMenuResponse.class);
            // Building into a separate list first means an exception from parsing or from the
            // factory leaves `indexObjList` untouched.
            List<IndexObj> newObjList = new ArrayList<>();
            newObjList.add(0, HeadObj.genarateHeadObj());
            newObjList.addAll(HomeObjFactory.generateHomeObjList(homeMenuResponse.getData().getFunctions()));
            indexObjList.clear();
            indexObjList.addAll(newObjList);
        } catch (Exception e) {
            LogUtils.e(HomeFragmentAdapter.class.getName(), e);
            // Returning here skips `notifyDataSetChanged`, so a failed rebuild does not trigger a
            // redraw.
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public FillDataView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FillDataView holder = null;
        if (viewType == HomeViewType.HEAD) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_head, viewGroup, false);
            holder = new HomeHeadViewHolder(convertView, mContext);
        } else if (viewType == HomeViewType.ITEM) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item, viewGroup, false);
            holder = new HomeItemViewHolder(convertView, mContext, mListener);
        } else if (viewType == HomeViewType.TITLE) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_title, viewGroup, false);
            holder = new HomeItemTitleViewHolder(convertView, mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FillDataView holder, int position) {
        // Each holder was created for the view type of its position, so it always receives an
        // object of the class it expects.
        holder.fillData(indexObjList.get(position));
    }

    @Override
    public int getItemCount() {
        return indexObjList == null ? 0 : indexObjList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on the runtime class. An object that is none of the three classes
        // yields -1.
        IndexObj obj = indexObjList.get(position);
        if (obj instanceof HeadObj) {
            return HomeViewType.HEAD;
        } else if (obj instanceof HomeItemObj) {
            return HomeViewType.ITEM;
        } else if (obj instanceof HomeItemTitleObj) {
            return HomeViewType.TITLE;
        } else {
            return -1;
        }
    }
}
