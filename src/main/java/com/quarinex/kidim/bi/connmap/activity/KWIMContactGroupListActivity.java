/*
 * Shows a list of contact groups whose kind is chosen by Intent extras. initData copies the extras
 * into fields, and initView then passes them to the fragment factory and sets the title. initData
 * therefore has to run first, or the fragment gets null arguments. The statistics page id sent on
 * resume depends on the group type and the recommend flag.
 */
package com.quarinex.kidim.bi.connmap.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.fragment.KWIMContactGroupListFragment;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWIMContactGroupListActivity extends BaseActivity {

    /**
     * 群组类型
     */
    private String mQueryGroupType;

    /**
     * Title text read from the "title" extra; it may be null when the extra is absent.
     */
    private String mTitle;
    private String mIsRecommend;
    private String userid;
    private String dealcode;
    private String businessKey;
    private TitleBarLayout mTitleBar;
    private KWIMContactGroupListFragment kwContactGroupListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_group_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // With no Intent, every field stays null and the fragment and title are built from nulls.
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("title");
            mQueryGroupType = getIntent().getStringExtra("type");
            mIsRecommend = getIntent().getStringExtra("isrecommend");
            userid = getIntent().getStringExtra("uid");
            dealcode = getIntent().getStringExtra("dealcode");
            businessKey = getIntent().getStringExtra("businessKey");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page id can be null when the type is not "1", "2" or "3".
        KWIMStatistics.kwTrackPageOnResume(kwObtainGroupPageId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void initView(View view) {
        kwInitTitle();
        // The fragment is only created once, so later initView calls reuse it with the arguments
        // it got first.
        if (kwContactGroupListFragment == null) {
            kwContactGroupListFragment = KWIMContactGroupListFragment.getInstance(mQueryGroupType, mIsRecommend, userid, dealcode, businessKey);
        }
        // replace puts the list fragment in the content container, and commitAllowingStateLoss
        // keeps the commit from failing after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_group_content, kwContactGroupListFragment).commitAllowingStateLoss();
    }

    @Override
    public void bindData(Bundle bundle) {
    }

    private void kwInitTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle(mTitle);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

    // 按群组类型和推荐标记选择统计页面 id
    private String kwObtainGroupPageId() {
        // For example, type "2" with isrecommend "1" gives "100058", while type "2" with any other
        // flag gives "100056". TextUtils.equals treats a null type as equal to nothing here, so a
        // null type reaches the final null.
        if (TextUtils.equals(mQueryGroupType, "1")) {
            return "100055";
        }
        if (TextUtils.equals(mQueryGroupType, "2")) {
            if (TextUtils.equals(mIsRecommend, "1")) {
                return "100058";
            } else {
                return "100056";
            }
        }
        if (TextUtils.equals(mQueryGroupType, "3")) {
            return "100057";
        }

        return null;
    }
}
