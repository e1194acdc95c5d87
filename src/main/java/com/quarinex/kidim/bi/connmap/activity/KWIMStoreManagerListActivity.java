/*
 * Shows the store manager list by hosting a KWIMContactUserListFragment created with the type "4".
 * initView only sets the title bar. The fragment is created and attached in bindData, unlike the
 * other activities, which do this in initView. onResume and onPause report statistics under a
 * fixed page id.
 */
package com.quarinex.kidim.bi.connmap.activity;

import android.os.Bundle;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.fragment.KWIMContactUserListFragment;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWIMStoreManagerListActivity extends BaseActivity {

    private TitleBarLayout mTitleBar;
    private KWIMContactUserListFragment kwUserListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_store_manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100054");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        kwInitTitle();
    }

    @Override
    public void bindData(Bundle bundle) {
        // The fragment is created once and reused, so another bindData call attaches the same
        // instance again.
        if (kwUserListFragment == null) {
            kwUserListFragment = KWIMContactUserListFragment.getInstance("4");
        }
        // replace puts the fragment in the store manager container, and commitAllowingStateLoss
        // allows the commit after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_store_manager_content, kwUserListFragment).commitAllowingStateLoss();
    }

    private void kwInitTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
        // The title comes from a string resource, and the back icon calls onBackPressed.
        mTitleBar.setTitle(getString(R.string.im_store_manager));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

}
