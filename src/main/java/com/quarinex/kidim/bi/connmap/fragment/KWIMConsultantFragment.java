/*
 * Hosts three contact-user lists in a ViewPager, with a radio group of three tabs above it, and
 * keeps the two in step. Choosing a tab moves the pager, and swiping the pager checks the matching
 * tab and logs a click event. The inflated layout is cached in mFragmentView, so when the
 * fragment's view is created again it returns the same view and sets up the pager only once,
 * guarded by isFirst.
 */
package com.quarinex.kidim.bi.connmap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;

/**
 * 顾问列表
 *
 */
public class KWIMConsultantFragment extends KidBaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    public static final int PAGE_SIZE = 3;
    private ViewPager mViewPager;
    /**
     * Kept across onCreateView calls; once it is set, later calls return it without inflating.
     */
    View mFragmentView = null;
    /**
     * Set only when the layout is freshly inflated and cleared by the first onViewCreated, so
     * initView does not add a second adapter and listeners to a view that already has them.
     */
    Boolean isFirst = false;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            isFirst = true;
            mFragmentView = inflater.inflate(R.layout.im_connmap_consutant, container, false);
        }
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onPageSelected can find the tab buttons.
        this.view = view;
        if (isFirst) {
            isFirst = false;
            initView(view);
        }
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.vp_viewpager);
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // With a limit of 3 and only 3 pages, every other page stays within range and is kept
        // alive while switching tabs.
        mViewPager.setOffscreenPageLimit(PAGE_SIZE);
        RadioGroup rgGroup = (RadioGroup) view.findViewById(R.id.rg_order);
        rgGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0, 1 and 2 map to the gaoji, shop and city tabs. Checking the tab also fires
        // onCheckedChanged, which calls setCurrentItem with the page already shown.
        switch (position) {
            case PagerAdapter.ITEM_GAOJI:
                KWIMStatistics.kwTrackPageOnClick("200151");
                ((RadioButton) view.findViewById(R.id.gaoji_tab)).setChecked(true);
                break;
            case PagerAdapter.ITEM_SHOP:
                KWIMStatistics.kwTrackPageOnClick("200152");
                ((RadioButton) view.findViewById(R.id.shop_tab)).setChecked(true);
                break;
            case PagerAdapter.ITEM_CITY:
                KWIMStatistics.kwTrackPageOnClick("200153");
                ((RadioButton) view.findViewById(R.id.city_tab)).setChecked(true);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    static class PagerAdapter extends FragmentPagerAdapter {
        static final int ITEM_GAOJI = 0;
        static final int ITEM_SHOP = 1;
        static final int ITEM_CITY = 2;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case ITEM_GAOJI:
                    return KWIMContactUserListFragment.getInstance("1", "1");
                case ITEM_SHOP:
                    return KWIMContactUserListFragment.getInstance("1", "2");
                case ITEM_CITY:
                    return KWIMContactUserListFragment.getInstance("1", "3");
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAGE_SIZE;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.gaoji_tab) {
            mViewPager.setCurrentItem(PagerAdapter.ITEM_GAOJI);
        } else if (checkedId == R.id.shop_tab) {
            mViewPager.setCurrentItem(PagerAdapter.ITEM_SHOP);
        } else if (checkedId == R.id.city_tab) {
            mViewPager.setCurrentItem(PagerAdapter.ITEM_CITY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mViewPager stays null if initView never ran.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
    }
}
