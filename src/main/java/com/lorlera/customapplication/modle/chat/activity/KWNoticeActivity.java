/*
 * Hosts NoticeFragment beneath a title bar with a back button. The base activity drives the
 * layout, initView and bindData callbacks; initView configures the title bar and bindData
 * schedules the fragment insertion.
 */
package com.lorlera.customapplication.modle.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.chat.fragment.NoticeFragment;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWNoticeActivity extends BaseActivity {

    protected TitleBarLayout mTitleBar;

    /**
     * Launches with a plain intent; no extras are read.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, KWNoticeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.rk_tel_notice_container;
    }

    @Override
    public void initView(View view) {
        initTitle();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // On a fresh start the fragment is added after 300 ms; after re-creation it is added at
        // once. A new fragment instance is added only when the container does not already hold one.
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                // The task runs after a delay, so the activity may already be finishing; the
                // transaction is skipped then.
                if (KWNoticeActivity.this == null || isFinishing()) {
                    return;
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.findFragmentById(R.id.fl_container) != null) {
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                NoticeFragment fragment = new NoticeFragment();
                transaction.add(R.id.fl_container, fragment);
                // commitAllowingStateLoss lets the add proceed even after state has been saved,
                // where commit would throw.
                transaction.commitAllowingStateLoss();
            }
        },savedInstanceState == null ? 300 : 0);
    }

    protected void initTitle() {
        // Title bar ids and resources come from the com.quarinex.kidim R class, not this app's.
        mTitleBar = findViewById(com.quarinex.kidim.R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBottomDivideView(com.quarinex.kidim.R.color.title_bar_divide);
        mTitleBar.setTitle(com.quarinex.kidim.R.string.im_notice_msg);
        mTitleBar.setLeftImage(com.quarinex.kidim.R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
