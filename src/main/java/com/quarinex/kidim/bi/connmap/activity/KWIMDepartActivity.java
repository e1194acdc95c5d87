/*
 * Hosts KWIMDepartsFragment in the departmentfl container under a fixed title bar whose back icon
 * calls onBackPressed. onResume and onPause report page statistics under a fixed page id. initData
 * and bindData are empty, so all the content comes from the fragment.
 */
package com.quarinex.kidim.bi.connmap.activity;

import android.os.Bundle;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.fragment.KWIMDepartsFragment;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWIMDepartActivity extends BaseActivity {
    TitleBarLayout mTitleBar;
    KWIMDepartsFragment kwimDepartsFragment;

    @Override
    public void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100053");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_depart_activity;
    }

    @Override
    public void initView(View view) {
        initTitle();
        // A new fragment is made on each initView call, and replace drops any fragment already in
        // the container.
        kwimDepartsFragment = new KWIMDepartsFragment();
        // commitAllowingStateLoss lets the transaction commit even after the activity has saved
        // its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.departmentfl, kwimDepartsFragment).commitAllowingStateLoss();
    }

    @Override
    public void bindData(Bundle bundle) {

    }

    protected void initTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle("专家");
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

    @Override
    public void initData(Bundle bundle) {

    }
}
