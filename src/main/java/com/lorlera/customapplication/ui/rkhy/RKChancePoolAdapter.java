/*
 * Pager adapter that shows one RKChancePoolFragment per tab entry and manages those fragments
 * itself through a FragmentManager. instantiateItem and destroyItem add their work to one pending
 * transaction, which is opened on first need and committed synchronously in finishUpdate. Pages
 * that leave the window are detached rather than removed, so returning to them reattaches the same
 * fragment, found by its tag. Only the primary page has its menu and user-visible hint turned on.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolTabModel;

import java.util.ArrayList;
import java.util.List;

public class RKChancePoolAdapter extends PagerAdapter {

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private List<RKChancePoolTabModel.Data> tabTitles;
    private int robotStatus;
    /**
     * Each instantiation appends its tag, so a page that is instantiated again appears more than
     * once.
     */
    public List<String> tags = new ArrayList<>();
    private Fragment mCurrentPrimaryItem = null;


    public RKChancePoolAdapter(FragmentManager fragmentManager, List<RKChancePoolTabModel.Data> tabTitles, int robotStatus) {
        this.fragmentManager = fragmentManager;
        this.tabTitles = tabTitles;
        this.robotStatus = robotStatus;
    }

    @Override
    public int getCount() {
        return tabTitles==null?0:tabTitles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (fragmentManager == null) {
            return super.instantiateItem(container, position);
        }
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        // The tag has the form android:switcher:chance_pool:<container id>:<position>; for
        // container id 100 and position 2 it is android:switcher:chance_pool:100:2.
        String tag = makeFragmentName(container.getId(), itemId);
        tags.add(tag);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            fragmentTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // New or reattached pages start hidden unless they are already primary; setPrimaryItem
        // turns the current page on.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public Fragment getItem(int position) {
        // Each fragment receives its index, its tab data and robotStatus.
        return RKChancePoolFragment.Companion.getInstance(position,tabTitles.get(position),robotStatus);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((Fragment) object);
        // Switching pages turns the old primary off before turning the new one on, so at most one
        // page holds the visible flags.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or an out-of-range position gives an empty title.
        if(tabTitles!=null&&tabTitles.size()>position){
            return tabTitles.get(position).getTaskName();
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        fragmentTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (fragmentTransaction != null) {
            // Commits immediately, so the fragments' views exist when the pager next calls
            // isViewFromObject.
            fragmentTransaction.commitNowAllowingStateLoss();
            fragmentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:chance_pool:" + viewId + ":" + id;
    }

    public long getItemId(int position){
        // Ids equal positions, so a tag names a page by its index, not by its content.
        return position;
    }

    /**
     * Saving and restoring state do nothing; fragments are found again only through their tags.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
