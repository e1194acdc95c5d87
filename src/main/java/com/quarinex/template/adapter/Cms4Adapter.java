/*
 * Shows a parsed CMS page in a RecyclerView. setResponseData parses the JSON through
 * CmsDataParser2, keeps the result and redraws every row. Each row's view type is its model's
 * getViewType, and the factory turns that type into a holder. Binding passes the listener and the
 * model only to holders whose itemView is a CmsView. getItemCount returns 0 while there is no
 * data, which keeps getItem from being called too early.
 */
package com.quarinex.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.template.CmsData;
import com.quarinex.template.CmsDataParser2;
import com.quarinex.template.CmsViewFactory;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

/**
 * Shows a CMS page: setResponseData parses the page's JSON, and each module is shown by the
 * template view registered for its type; the page's listener handles clicks and images.
 */
public class Cms4Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final CmsViewListener mListener;
    private final CmsViewFactory mFactory = new CmsViewFactoryImpl2();
    private CmsData mCmsData;

    /** rootView is the page the list sits in. */
    public Cms4Adapter(Context context, CmsViewListener listener, View rootView) {
        mContext = context;
        mListener = listener;
    }

    public CmsData getCmsData() {
        return mCmsData;
    }

    public void setResponseData(String response) {
        mCmsData = CmsDataParser2.parse(response);
        // Redraws the whole list, since the new page may differ in every row and in every view
        // type.
        notifyDataSetChanged();
    }

    /**
     * Assumes mCmsData and its list are non-null. RecyclerView asks only for positions below
     * getItemCount, and that count is 0 in both null cases.
     */
    private CmsModel getItem(int position) {
        return mCmsData.getList().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the module's getViewType, and null is passed as the package argument.
        return mFactory.createView(mContext, viewType, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders whose view is not a CmsView are left as they are.
        if (holder.itemView instanceof CmsView) {
            CmsView view = (CmsView) holder.itemView;
            // Set on every bind because recycled holders move between positions.
            view.setCmsViewListener(mListener);
            view.setData(getItem(position), null);
        }
    }

    @Override
    public int getItemCount() {
        // No response yet, or a page without a list, gives 0 rows. A list of 3 modules gives 3.
        return mCmsData == null || mCmsData.getList() == null ? 0 : mCmsData.getList().size();
    }
}
