/*
 * Shows staff-guide categories as swipeable tabs, one StaffFragment per category fetched from
 * StaffService. onCreate runs initTitle, which creates the service, then initView, which wires an
 * empty adapter to the pager, and only then requestData. The request callback fills the shared
 * mList and mTitles lists that the adapter reads. After a successful load, the optional "columnId"
 * extra picks which tab opens; on failure an error panel appears, and tapping it restarts the
 * request.
 */
package com.lorlera.customapplication.modle.staff;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryItem;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryResponse;
import com.lorlera.customapplication.modle.staff.service.StaffService;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.router.Router;

import java.util.ArrayList;

public class StaffGuideActivity extends BaseActivity {

    private RelativeLayout titleBar;

    private TabAdapter mAdapter;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Fragments and tab titles are kept index-aligned; TabAdapter stores these same list
     * references, so filling them and calling notifyDataSetChanged is how tabs appear.
     */
    private ArrayList<Fragment> mList = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    private StaffService staffService;
    /**
     * Category list from the latest successful load; goToTargetPage relies on its indexes matching
     * the pages in mList.
     */
    private ArrayList<StaffCategoryItem> staffList;
    private RelativeLayout error_view_rl, searchLayout;
    /**
     * Category id from the "columnId" extra; it stays null when the activity is started without
     * extras.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initTitle must run before requestData because it creates staffService, which requestData
        // uses.
        initTitle();
        initView();
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_guide;
    }

    /**
     * Sets up the title bar: a back button that finishes the activity, a fixed title, the
     * right-hand area shown, the bottom divider hidden, and a search layout that opens the article
     * search route through the Router.
     */
    public void initTitle() {
        staffService = new StaffService();

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        ImageView leftActionIv = titleBar.findViewById(R.id.title_left_action);
        leftActionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTv = titleBar.findViewById(R.id.title);
        titleTv.setText("员工指引");

        RelativeLayout rightRl = titleBar.findViewById(R.id.rightRL);
        rightRl.setVisibility(View.VISIBLE);

        View lineView = findViewById(R.id.title_bottom_line);
        lineView.setVisibility(View.GONE);

        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance()
                        .build("articlesearch")
                        .navigation(StaffGuideActivity.this);
            }
        });
    }

    public void initView() {
        // Both checks cover an activity started without extras, in which case targetId stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            targetId = getIntent().getExtras().getString("columnId");
        }

        initLoadView(R.id.loading_view);

        error_view_rl = findViewById(R.id.error_view_rl);
        // Retry shows the loading view, hides this panel and reissues the same request.
        error_view_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                requestData();
            }
        });

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(StaffGuideActivity.this, R.color.main_color_red));
        mTabLayout.setTabTextColors(ContextCompat.getColor(StaffGuideActivity.this, R.color.blank_121212), ContextCompat.getColor(StaffGuideActivity.this, R.color.main_color_red));
        mAdapter = new TabAdapter(getSupportFragmentManager(), mList, mTitles);
        mViewPager.setAdapter(mAdapter);
        // Only raises the offscreen limit when fragments already exist, which on the first call
        // from onCreate they do not.
        if (mAdapter.getCount() > 0) {
            mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        }
        // Binds tabs to the pager, so titles come from TabAdapter.getPageTitle and later
        // notifyDataSetChanged calls rebuild the tab row.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabIndicatorFullWidth(false);
    }

    /**
     * Pager adapter over fragment and title lists owned by the activity; because it keeps the
     * references, list changes become visible after notifyDataSetChanged.
     */
    static class TabAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragments;
        private ArrayList<String> titles;

        public TabAdapter(FragmentManager fm, ArrayList<Fragment> list, ArrayList<String> titles) {
            super(fm);
            mFragments = list;
            this.titles = titles;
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
            // Pads each title with two spaces on either side, so "A" becomes "  A  ", which widens
            // the tab text.
            return "  " + titles.get(position) + "  ";
        }
    }

    /**
     * Fetches the category list. The login code opens the login screen, and code 1001 with data
     * rebuilds the tabs. Any other code, or an empty list, goes to onFail so the error panel
     * shows.
     */
    private void requestData() {
        staffService.getCategoryColumnList(new IKWApiClient.Callback<StaffCategoryResponse>() {
            @Override
            public void onStart() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(StaffCategoryResponse obj) {
                if (obj.getCode() == ReponseCode.LOGIN_CODE) {
                    openLogin(0);
                } else if (obj.getCode() == 1001) {
                    if (obj.getData() == null || obj.getData().isEmpty()) {
                        // Routes an empty list through the same failure path, so the user sees the
                        // error panel and a toast with the message.
                        onFail(new KidException("暂无数据"));
                        return;
                    }

                    staffList = obj.getData();
                    // Drops fragments from any earlier load before adding one per category.
                    mList.clear();
                    for (int i = 0; i < staffList.size(); i++) {
                        StaffFragment fragment = StaffFragment.getInstance(staffList.get(i).getColumn());
                        mList.add(fragment);
                        mTitles.add(staffList.get(i).getName());
                    }
                    // Notifies before goToTargetPage so the pager knows the new page count when
                    // setCurrentItem runs.
                    mAdapter.notifyDataSetChanged();
                    goToTargetPage();
                    mLoadingView.setVisibility(View.GONE);
                    error_view_rl.setVisibility(View.GONE);
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException error) {
                mLoadingView.setVisibility(View.GONE);
                error_view_rl.setVisibility(View.VISIBLE);
                if (error != null && !error.getMessage().isEmpty()) {
                    Toast.makeText(StaffGuideActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finds the first category whose id equals targetId (TextUtils.equals also treats two nulls as
     * equal), jumps the pager there without animation and stops. With no match, the pager keeps
     * its current page; for example, a targetId matching index 2 shows the third tab.
     */
    private void goToTargetPage() {
        for (int i = 0; i < staffList.size(); i++) {
            if (TextUtils.equals(targetId, staffList.get(i).getId())) {
                mViewPager.setCurrentItem(i, false);
                // Copied into an effectively final local so the anonymous Runnable can capture it.
                int finalI = i;
                // select the tab after a short delay so the tab layout has caught up with the pager
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTabLayout.getTabAt(finalI).select();
                    }
                }, 100);
                break;
            }
        }
    }
}
