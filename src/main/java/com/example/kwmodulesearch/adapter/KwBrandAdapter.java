/*
 * Shows brands as rows of up to four logos, grouped by each brand's letter. setItems groups the
 * input by letter and cuts each group into rows with createList. It then sorts the rows, passes
 * them to ListContantsUtil.putNameIndexToMap and gives ListContantsUtil.AbcList to the side bar.
 * NodeViewHolder.bindView reads ListContantsUtil.indexPositionList to show a letter header on rows
 * listed there, and a different background on the row just before one. Each brand cell carries its
 * Brand as the view tag and gets the listener from setmOnClickListener at bind time, so that
 * listener must be set before rows are bound.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.fragment.KwSearchBrandFragment;
import com.example.kwmodulesearch.model.BrandsNodeRow;
import com.example.kwmodulesearch.model.CMSBrandBean;
import com.example.kwmodulesearch.util.ListContantsUtil;
import com.example.kwmodulesearch.view.MySideBar;
import com.quarinex.component.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KwBrandAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * True until the first hot-brand ("★") row is bound, so setHeadView runs at most once per
     * adapter.
     */
    private boolean isInit = true;
    private MySideBar mySideBar;
    private View.OnClickListener mOnClickListener;

    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
    /**
     * Flat list of rows, each holding one to four brands of a single letter.
     */
    private List<BrandsNodeRow> brandRowList;
    private KwSearchBrandFragment mSearchBrandFragment;
    private LayoutInflater inflater;

    public KwBrandAdapter(Context context, MySideBar mySideBar, KwSearchBrandFragment fragment) {
        this.mySideBar = mySideBar;
        this.mSearchBrandFragment = fragment;
        brandRowList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty input returns early and leaves the previous rows in place; otherwise the
     * rows are rebuilt from scratch.
     */
    public void setItems(List<CMSBrandBean.Brand> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Groups brands by getLetter(), keeping their input order inside each group.
        Map<String, List<CMSBrandBean.Brand>> map = new HashMap<>(16);
        for (CMSBrandBean.Brand data : items) {
            if (map.containsKey(data.getLetter())) {
                map.get(data.getLetter()).add(data);
            } else {
                List<CMSBrandBean.Brand> list = new ArrayList<>();
                list.add(data);
                map.put(data.getLetter(), list);
            }
        }

        if (map.isEmpty()) {
            return;
        }

        brandRowList.clear();
        // HashMap keys come out in no fixed order, so the rows appended here are only put in order
        // by the sort below.
        Set keySet = map.keySet();
        for (Object aKeySet : keySet) {
            String key = (String) aKeySet;
            List<BrandsNodeRow> nodeList = createList(map.get(key), 4);
            brandRowList.addAll(nodeList);
        }

        // Sorts by BrandsNodeRow's natural ordering; the index and side-bar letters are built from
        // this sorted list, so they must come after the sort.
        Collections.sort(brandRowList);
        ListContantsUtil.putNameIndexToMap(brandRowList);
        mySideBar.setB(ListContantsUtil.AbcList.toArray(new String[ListContantsUtil.AbcList.size()]));
        mySideBar.invalidate();
        notifyDataSetChanged();

    }

    /**
     * Splits one letter group into rows of pageCount brands, with the last row taking the
     * remainder. Example: 10 brands with pageCount 4 give extraPage 1 and totalPage 10/4 + 1 = 3,
     * so the rows hold 4, 4 and 2 brands. A null or empty group yields no rows, so every returned
     * row holds at least one brand.
     */
    private static List<BrandsNodeRow> createList(List<CMSBrandBean.Brand> brands, int pageCount) {
        List<BrandsNodeRow> totalList = new ArrayList<>();
        int pageSize = pageCount;
        if (brands == null) {
            brands = new ArrayList<>();
        }
        int extraPage = (brands.size() % pageCount == 0) ? 0 : 1;
        int pageIndex = 0;
        int totalPage = brands.size() / pageCount + extraPage;
        for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {
            BrandsNodeRow node = new BrandsNodeRow();
            // Indexes past the end are skipped, which is what leaves the last row short.
            for (int i = pageIndex * pageCount; i < pageSize * (pageIndex + 1); i++) {
                if (i < brands.size()) {
                    node.getBrandList().add(brands.get(i));
                }
            }
            totalList.add(node);
        }
        return totalList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NodeViewHolder(inflater.inflate(R.layout.kwsearch_brand_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NodeViewHolder) holder).bindView(brandRowList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return brandRowList == null ? 0 : brandRowList.size();
    }

    public class NodeViewHolder extends RecyclerView.ViewHolder {
        private List<TextView> mTextViewList = new ArrayList<>();
        private List<ImageView> mImageViewList = new ArrayList<>();
        private List<ConstraintLayout> mConstraintLayoutList = new ArrayList<>();
        private LinearLayout llMain;
        private TextView mTitle;

        NodeViewHolder(View itemView) {
            super(itemView);
            // The three id arrays are parallel, so index i of each list refers to the same cell.
            int[] clIds = new int[]{R.id.cl_view1, R.id.cl_view2, R.id.cl_view3, R.id.cl_view4};
            int[] tvIds = new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
            int[] ivIds = new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};

            for (int i = 0; i < 4; i++) {
                mConstraintLayoutList.add((ConstraintLayout) itemView.findViewById(clIds[i]));
                mTextViewList.add((TextView) itemView.findViewById(tvIds[i]));
                mImageViewList.add((ImageView) itemView.findViewById(ivIds[i]));
            }
            llMain = itemView.findViewById(R.id.ll_main);
            mTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bindView(BrandsNodeRow row, final int position) {

            List<CMSBrandBean.Brand> childItems = row.getBrandList();
            if (childItems == null) {
                return;
            }
            // All four cells are hidden first because a recycled holder may still show cells from
            // a fuller row. INVISIBLE keeps the unused cells' space in a short row.
            for (int i = 0; i < 4; i++) {
                mConstraintLayoutList.get(i).setVisibility(View.INVISIBLE);
            }
            if (ListContantsUtil.indexPositionList.contains(position)) {
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }
            // The first brand's letter stands for the whole row, since createList puts only one
            // letter's brands in a row and never makes an empty one.
            String title = childItems.get(0).getLetter();

            // The "★" group is titled with the hot-brand string. On the first such bind only, it
            // is also reported to the fragment as header 0.
            if (TextUtils.equals(title, "★")) {
                if (isInit) {
                    mSearchBrandFragment.setHeadView(0, title);
                    isInit = false;
                }
                mTitle.setText(R.string.search_hot_brand);
            } else {
                mTitle.setText(title);
            }

            // The row just before the next indexed position gets search_shadow_4dp; every other
            // row gets search_shadow_brand.
            if (ListContantsUtil.indexPositionList.contains(position + 1)) {
                llMain.setBackgroundResource(R.drawable.search_shadow_4dp);
            } else {
                llMain.setBackgroundResource(R.drawable.search_shadow_brand);
            }

            for (int i = 0; i < childItems.size(); i++) {
                CMSBrandBean.Brand brand = childItems.get(i);
                // pos is the brand's 1-based slot across all rows at four per row: position 2,
                // cell 1 gives 1 + 2*4 + 1 = 10.
                brand.setPos(i + position * 4 + 1);
                ImageLoaderUtil.displayImage(brand.getImage(), mImageViewList.get(i));
                // The tag lets the shared click listener find which brand was tapped.
                mConstraintLayoutList.get(i).setTag(brand);
                mConstraintLayoutList.get(i).setOnClickListener(mOnClickListener);
                mConstraintLayoutList.get(i).setVisibility(View.VISIBLE);
                mTextViewList.get(i).setText(childItems.get(i).getName());
            }

        }
    }
}
