/*
 * Pages a list of group tabs, each page being a vertical RecyclerView whose rows come from a
 * KWIMGroupTabContentViewAdapter built from the tab's sub list and show type. kwUpdateUI swaps the
 * tab list, instantiateItem inflates and attaches a page per position, and the page view itself
 * serves as the pager's key object. setPrimaryItem tracks the selected position so
 * getCurrentPageTitle can report it, and passes the first selected page once to the custom view
 * pager.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.view.KWIMGroupTabViewPager;

import java.util.List;

public class KWIMGroupTabPageAdapter extends PagerAdapter {

    private List<KWGroupTabModel> mGroupTabModels;

    /**
     * -1 until the pager first reports a primary item, which makes getCurrentPageTitle return
     * null.
     */
    private int mCurrentPos = -1;
    /**
     * Set before the container type check, so the hand-off is tried only on the first call even
     * when the container is another ViewGroup.
     */
    private boolean mHasInitOver;

    public KWIMGroupTabPageAdapter() {
    }

    public void kwUpdateUI(List<KWGroupTabModel> kwGroupTabModels) {
        // The reference is kept as is; getItemPosition is not overridden, so PagerAdapter's
        // default treats pages already built as unchanged and they keep their old content.
        mGroupTabModels = kwGroupTabModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroupTabModels == null ? 0 : mGroupTabModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mGroupTabModels.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rvContainer = LayoutInflater.from(container.getContext()).inflate(R.layout.implugin_group_recyclerview, container, false);
        // A null tab yields a page that is returned but never added to the container.
        KWGroupTabModel kwGroupTabModel = mGroupTabModels.get(position);
        if (null == kwGroupTabModel) {
            return rvContainer;
        }

        // The page is attached only when the inflated root is a RecyclerView; the layout manager
        // is set before the adapter so rows can be laid out.
        if (rvContainer instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) rvContainer;
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            KWIMGroupTabContentViewAdapter contentViewAdapter = new KWIMGroupTabContentViewAdapter(kwGroupTabModel.getSubList(), kwGroupTabModel.getShowType());
            recyclerView.setAdapter(contentViewAdapter);
            container.addView(rvContainer);
        }
        return rvContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it is removed directly.
        container.removeView((View) object);

    }

    /**
     * Records the current position; the first time, hands the page view to the tab view pager.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentPos = position;
        if (!mHasInitOver) {
            // Takes the container child whose index equals the adapter position.
            View rvContainer = container.getChildAt(position);
            mHasInitOver = true;
            if (container instanceof KWIMGroupTabViewPager)
                ((KWIMGroupTabViewPager) container).kwUpdateCurrentView(rvContainer);
        }
    }

    public String getCurrentPageTitle() {
        // Also null when the list has shrunk below the last recorded position.
        if (mGroupTabModels == null || mCurrentPos < 0 || mCurrentPos >= mGroupTabModels.size()) {
            return null;
        }
        return mGroupTabModels.get(mCurrentPos).getTitle();
    }

}
