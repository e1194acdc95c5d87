/*
 * Lists category filter values and marks as selected the ones whose ids are in idList. metaItems
 * fixes the rows, while idList, which setData can replace, decides the check marks in
 * CategoryHolder.bindView. Tapping a row shows its check mark and passes the row's value id to the
 * OnCategoryClickListener. The tap is also reported through KWReportClient.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.quarinex.component.util.KWReportClient;

import java.util.List;

public class KwCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show; getItemCount reads its size directly, so it must not be null.
     */
    private List<SearchResponseBean.ProductMetaItem> metaItems;
    /**
     * Selected value ids; when it is empty, the "全部分类" entry is the one marked.
     */
    private List<String> idList;
    private LayoutInflater mInflater;
    private OnCategoryClickListener mListener;

    public interface OnCategoryClickListener {
        void onItemClickListener(String id);
    }

    public KwCategoryAdapter(List<SearchResponseBean.ProductMetaItem> metaItems, Context context, OnCategoryClickListener listener, List<String> idList) {
        this.metaItems = metaItems;
        this.idList = idList;
        mListener = listener;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference; rows already on screen keep their marks until they are bound
     * again.
     */
    public void setData(List<String> idList) {
        this.idList = idList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.kwsearch_category_filter_item, viewGroup, false);
        return new CategoryHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder)holder).bindView(metaItems, position, idList);
        }
    }

    @Override
    public int getItemCount() {
        return metaItems.size();
    }

    private static class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvCategory;
        private final ImageView mIvSelect;
        private SearchResponseBean.ProductMetaItem productMetaItem;
        private OnCategoryClickListener mListener;

        private CategoryHolder(View itemView, OnCategoryClickListener listener) {
            super(itemView);
            mListener = listener;
            mTvCategory = itemView.findViewById(R.id.tv_category_name);
            mIvSelect = itemView.findViewById(R.id.search_iv_selected);
            itemView.setOnClickListener(this);
        }

        /**
         * Clears the check mark and selected state first, because a recycled holder may carry them
         * over from another row.
         */
        void bindView(List<SearchResponseBean.ProductMetaItem> metaItems, int index, List<String> idlist) {
            mTvCategory.setText(metaItems.get(index).getValueName());
            this.productMetaItem = metaItems.get(index);
            mIvSelect.setVisibility(View.GONE);
            mTvCategory.setSelected(false);
            //打开品类弹框默认选中"全部分类"
            if (TextUtils.equals(productMetaItem.getValueName(), "全部分类")) {
                if (idlist.isEmpty()) {
                    mIvSelect.setVisibility(View.VISIBLE);
                    mTvCategory.setSelected(true);
                }else {
                    mIvSelect.setVisibility(View.GONE);
                    mTvCategory.setSelected(false);
                }
            }else {
                // Marks the row if its value id appears anywhere in idlist. Example: with idlist
                // ["12", "30"] and value id "30", the row stays unmarked at "12", becomes marked
                // at "30", and the loop stops there.
                for(String id : idlist){
                    if (TextUtils.equals(productMetaItem.getValueId(), id)) {
                        mIvSelect.setVisibility(View.VISIBLE);
                        mTvCategory.setSelected(true);
                        break;
                    }else {
                        mIvSelect.setVisibility(View.GONE);
                        mTvCategory.setSelected(false);
                    }
                }
            }


        }

        /**
         * Only the check mark is shown here. The text's selected state and the marks on other rows
         * wait for the next bind.
         */
        @Override
        public void onClick(View v) {
            mIvSelect.setVisibility(View.VISIBLE);
            mListener.onItemClickListener(productMetaItem.getValueId());
            KWReportClient.kwSetTrackParamAndReportClickMd("280136","001","100087",null,"200150","");
        }
    }
}
