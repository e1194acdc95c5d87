/*
 * Hosts the list of goods shared in a group chat. The launcher passes the group's business key as
 * an extra. bindData adds a KWGroupSharedGoodsFragment built from that key into the fl_group_goods
 * container, and the title bar's back image finishes the screen. Page resume and pause are
 * reported to KWIMStatistics.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.fragment.KWGroupSharedGoodsFragment;

/**
 * 群聊天-历史分享商品
 */

public class KWGroupSharedGoodsActivity extends BaseActivity {

    private TitleBarLayout mTitleBar;

    /**
     * 群聊-历史分享商品页面
     */
    public static void kwStartSharedGoodsActivity(Activity activity, String businessKey) {
        Intent intent = new Intent(activity, KWGroupSharedGoodsActivity.class);
        // The key goes into a Bundle under business_key, the same name bindData reads back with
        // getStringExtra.
        Bundle bundle = new Bundle();
        bundle.putString("business_key", businessKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page code is reported on every resume, so each return to this screen counts again.
        KWIMStatistics.kwTrackPageOnResume("100045");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }
    @Override
    public int getLayoutId() {
        return R.layout.implugin_activity_group_goods;
    }

    @Override
    public void initView(View viewRoot) {
        mTitleBar = (TitleBarLayout) findViewById(R.id.tbl_implugin_top);
        mTitleBar.setTitle(getString(R.string.implugin_group_share_good));

        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

    /**
     * Nothing to load here; the key is read directly in bindData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // The fragment is added only when an intent exists and the container holds no fragment yet;
        // a missing business_key extra is passed on as null.
        if (null != getIntent() && getSupportFragmentManager().findFragmentById(R.id.fl_group_goods) == null){
            String businessKey = getIntent().getStringExtra("business_key");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Uses add rather than replace; the check above keeps a restored fragment from being
            // stacked.
            fragmentTransaction.add(R.id.fl_group_goods, KWGroupSharedGoodsFragment.getInstance(businessKey));
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of losing the transaction if the activity is then restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
