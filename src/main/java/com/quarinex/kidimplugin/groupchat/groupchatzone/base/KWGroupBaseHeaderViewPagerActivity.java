package com.quarinex.kidimplugin.groupchat.groupchatzone.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidimplugin.R;

import java.util.List;

/**
 * A screen with a header (header_view, filled by the subclass) above tabs (tab_layout) over pages of fragments
 * (view_pager), and an error/loading layout (error_layout). Each tab shows its title in a custom view
 * (tv_tab_0) with an indicator under it (iv_tab).
 */
public abstract class KWGroupBaseHeaderViewPagerActivity extends BaseActivity {

    protected ViewGroup mHeaderView;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected EmptyLayout mErrorLayout;
    protected ViewPagerTabAdapter mAdapter;

    @Override
    public void initData(android.os.Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        mHeaderView = view.findViewById(R.id.header_view);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        mErrorLayout = view.findViewById(R.id.error_layout);
        View header = initHeaderView();
        if (header != null) {
            mHeaderView.addView(header);
        }
        initViewPagerAdapter();
        mViewPager.setOffscreenPageLimit(Math.max(1, mAdapter.getCount() - 1));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mAdapter.getTabView(this, i));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onFragmentSelected(position, mAdapter.getItem(position));
            }
        });
    }

    @Override
    public void bindData(android.os.Bundle savedInstanceState) {
    }

    /** A view put on top of the header; null for none. */
    protected abstract View initHeaderView();

    /** Sets mAdapter with the pages and their titles. */
    protected abstract void initViewPagerAdapter();

    /** Loads every page again. */
    protected abstract void refreshFragment();

    /** The user switched to the page at position. */
    protected void onFragmentSelected(int position, Fragment fragment) {
    }

    /** The pages with their tab titles. */
    public static class ViewPagerTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments;
        private final List<String> mTitles;

        public ViewPagerTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
        }

        /** The tab's custom view: its title, and the indicator that shows on the selected tab only. */
        public View getTabView(Context context, int position) {
            View tab = LayoutInflater.from(context).inflate(R.layout.implugin_zone_tab_item, null);
            ((TextView) tab.findViewById(R.id.tv_tab_0)).setText(getPageTitle(position));
            tab.findViewById(R.id.iv_tab).setVisibility(View.INVISIBLE);
            return tab;
        }
    }
}
