/*
 * Shows CMSHotDefaultKeyBean.CategoryBean entries either as text-only titles or as image cards,
 * depending on the emptyImage flag given at construction. Each holder keeps the link and title of
 * the entry it shows. A tap on either the card or the title passes both to
 * ICommonClick.commonClick.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean;
import com.quarinex.component.imageloader.ImageLoaderUtil;

import java.util.List;

public class KwSearchCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CMSHotDefaultKeyBean.CategoryBean> categoryBeanList;
    private LayoutInflater mInflater;
    private ICommonClick iCommonClick;
    /**
     * True gives every row the text-only layout; false gives every row the image card.
     */
    private boolean emptyImage;

    public interface ICommonClick {
        void commonClick(String link,String title);
    }

    public KwSearchCommonAdapter(Context context, List<CMSHotDefaultKeyBean.CategoryBean> categoryBeanList, boolean emptyImage, ICommonClick iCommonClick) {
        this.categoryBeanList = categoryBeanList;
        this.iCommonClick = iCommonClick;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.emptyImage = emptyImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.kwsearch_common_item, viewGroup, false);
        return new CommonViewHolder(view,iCommonClick);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder) {
            ((CommonViewHolder)holder).bindView(categoryBeanList.get(position), emptyImage);
        }
    }

    @Override
    public int getItemCount() {
        // categoryBeanList is used as given and must not be null.
        return categoryBeanList.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ConstraintLayout mClCommon;
        private TextView mTvCommonTitle;
        private TextView mTvCommon;
        private ImageView mIvCommon;
        private Context mContext;
        private ICommonClick iCommonClick;
        private String mLink;
        private String mTitle;

        CommonViewHolder(View itemView, ICommonClick iCommonClick) {
            super(itemView);
            this.iCommonClick = iCommonClick;
            mContext = itemView.getContext();
            mTvCommonTitle = itemView.findViewById(R.id.tv_common_title);
            mTvCommon = itemView.findViewById(R.id.tv_common);
            mIvCommon = itemView.findViewById(R.id.iv_common);
            mClCommon = itemView.findViewById(R.id.cl_common);
            mClCommon.setOnClickListener(this);
            mTvCommonTitle.setOnClickListener(this);
        }
        /**
         * Only one of the two views is visible in each mode, but both lead to the same callback
         * with the same stored values.
         */
        public void bindView(CMSHotDefaultKeyBean.CategoryBean categoryBean, boolean emptyImage) {
            if(emptyImage){
                mClCommon.setVisibility(View.GONE);
                mTvCommonTitle.setVisibility(View.VISIBLE);
                mTvCommonTitle.setText(getFactoryStr(categoryBean.getTitle()));
            }else{
                mClCommon.setVisibility(View.VISIBLE);
                mTvCommonTitle.setVisibility(View.GONE);
                mTvCommon.setText(categoryBean.getTitle());
                ImageLoaderUtil.glideDisplayImage(mContext, categoryBean.getImage(), mIvCommon, -1);
            }
            // Stored on bind so that a later tap reports the entry the holder currently shows, not
            // one it showed before recycling.
            mLink = categoryBean.getLink();
            mTitle = categoryBean.getTitle();
        }

        @Override
        public void onClick(View v) {
            // Both listened views land here; the id check ignores any other view.
            if (v.getId() == R.id.cl_common || v.getId() == R.id.tv_common_title) {
                iCommonClick.commonClick(mLink, mTitle);
            }
        }

        /**
         * A four-character title is split into two lines of two characters each, so "ABCD" becomes
         * "AB", a line break, then "CD". Titles of any other length pass through unchanged, and
         * null stays null.
         */
        private String getFactoryStr(String factory){
            String cropFactory = null;
            if(factory != null){
                if(factory.length() == 4){
                    cropFactory = factory.substring(0,2)+"\n"+factory.substring(2,4);
                }else {
                    cropFactory = factory;
                }
            }
            return cropFactory;
        }
    }
}
